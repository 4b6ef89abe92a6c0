package com.data.model

/**
 * Column tree: data.cols holds the top columns.
 */
class ColumnListResponse {
    var data: DataDTO? = null

    class DataDTO {
        var cols: List<ColsDTO>? = null

        class ColsDTO {
            var id: String? = null
            var name: String? = null
            var selected: Boolean = false
            /**
             * Child columns of the same type, null at a leaf.
             */
            var cols: List<ColsDTO>? = null
        }
    }
}
