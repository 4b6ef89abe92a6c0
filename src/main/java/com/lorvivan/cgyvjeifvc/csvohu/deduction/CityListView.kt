package com.lorvivan.cgyvjeifvc.csvohu.deduction

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/** The city list; fast scroll takes its letters from the adapter's section indexer. */
class CityListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs)
