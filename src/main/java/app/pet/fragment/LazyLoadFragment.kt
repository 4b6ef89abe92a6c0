/*
 * Base fragment that inflates a layout chosen by the subclass. It runs the subclass's setup hooks
 * once per view when the fragment resumes, and resets so that a rebuilt view runs them again.
 */
package app.pet.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

abstract class LazyLoadFragment : Fragment() {

    /**
     * This flag guards onResume. onDestroyView clears it, so a new view loads again.
     */
    var dataLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    abstract fun getLayoutId(): Int

    override fun onResume() {
        super.onResume()
        // load only once per view, and only while the fragment is visible
        if (!dataLoaded && !isHidden) {
            // The hooks run in the order loadData, initData, initListener, and the flag is set
            // only after all three return. A fragment that is hidden when it resumes skips this
            // until a later resume finds it shown.
            loadData()
            initData()
            initListener()
            dataLoaded = true
        }
    }

    abstract fun loadData()

    abstract fun initData()

    open fun initListener() {}

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
        onLazyReset()
    }

    open fun onLazyReset() {}
}
