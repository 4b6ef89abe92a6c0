package com.model.bean

/** The version config's value: the newest version, its notes, where to get it and whether it is required. */
class VersionInfo(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)
