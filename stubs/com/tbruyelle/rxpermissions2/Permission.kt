// Stand-in for RxPermissions' result type (com.tbruyelle.rxpermissions2), which is not served.
package com.tbruyelle.rxpermissions2

class Permission(@JvmField val granted: Boolean)
