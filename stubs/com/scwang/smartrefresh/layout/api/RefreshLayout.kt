// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): the layout type its listeners receive.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    fun finishRefresh(): RefreshLayout
    fun finishLoadMore(): RefreshLayout
}
