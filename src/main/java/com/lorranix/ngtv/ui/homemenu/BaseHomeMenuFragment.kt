/*
 * Base for the home menu's content fragments. A subclass inflates its layout through createView,
 * which binds views with ButterKnife and then calls setupViews. onDestroyView unbinds and clears
 * the cached view lookups, and the hosting menu drives the subclass through onEnter, onExit and
 * handleBack.
 */
package com.lorranix.ngtv.ui.homemenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder

abstract class BaseHomeMenuFragment : Fragment() {

    private var unbinder: Unbinder? = null
    private var viewCache: HashMap<Int, View?>? = null

    fun createView(inflater: LayoutInflater, container: ViewGroup?,
                   savedInstanceState: Bundle?, resource: Int): View {
        val rootView = inflater.inflate(resource, container, false)
        unbinder = ButterKnife.bind(this, rootView)
        setupViews()
        return rootView
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
        clearViewCache()
    }

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // A cache hit returns the stored view. On a miss it searches the fragment's current view
        // and stores the result only when it is non-null, so ids that are not found are searched
        // again on every call.
        return viewCache?.get(id) ?: view?.findViewById<View>(id)?.also {
            viewCache?.put(id, it)
        }
    }

    abstract fun setupViews()
    abstract fun onEnter()
    abstract fun onExit()
    abstract fun handleBack(): Boolean

    open fun clearViewCache() {
        viewCache?.clear()
    }
}
