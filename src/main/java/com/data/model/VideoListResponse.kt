/*
 * One list of videos, each with its song. VideoAdapter uses nm as the name and pvurl as the
 * poster.
 */
package com.data.model

class VideoListResponse {
    var data: List<DataDTO>? = null

    class DataDTO {
        var id: String? = null
        var nm: String? = null
        var url: String? = null
        var pvurl: String? = null
        var song: SongDTO? = null
        var selected: Boolean = false

        /**
         * Either field may be null, and RingtoneDialog then shows it as empty.
         */
        class SongDTO {
            var name: String? = null
            var singer: String? = null
        }

        // Ticked in the call-show history's edit mode, not stored
        @Transient
        var isSelected: Boolean? = false
    }
}
