/*
 * A stage view that pairs a list of menu items with a content area, where itemKeys maps each item
 * to one fragment shown through replace transactions on the activity's support FragmentManager.
 * Clicking an item or pressing D-pad right opens the content area with the selected item's
 * fragment. Clicking while content is open calls the fragment's onEnter, and back keys go to its
 * handleBack first. selectedItem and currentFragment are the shared state. stopStage and
 * closeMenuContent pop every entry under backStackTag, and stopStage also resets the selection to
 * the first item.
 */
package com.lorranix.ngtv.ui.homemenu

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorranix.ngtv.domain.analytics.Logger
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.mvp.stage.StageView
import com.lorranix.ngtv.ui.homemenu.about.AboutAppFragment
import com.lorranix.ngtv.ui.homemenu.item.MenuItem
import com.lorranix.ngtv.ui.homemenu.item.MenuItemAdapter
import com.lorranix.ngtv.ui.homemenu.item.MenuItemsView
import com.lorranix.ngtv.ui.homemenu.parental.SettingParentalControlFragment
import com.lorranix.ngtv.ui.homemenu.settings.SettingsFragment
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadAdapter
import com.lorranix.ngtv.widgets.header.HeaderEventsContract
import com.lorranix.ngtv.widgets.header.HeaderView
import com.lorranix.system.DeviceInfo.isBackKeyCode
import com.lorranix.util.isVisible
import tv.hls.omegatv.boy.R

/**
 * Home menu stage: a column of menu items plus a content area that hosts one fragment per item.
 * Outside edit mode it starts hidden (GONE) until startStage shows it.
 */
class HomeMenu @JvmOverloads constructor(context: Context,
                                         attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), HomeMenuContract.HomeMenuView {

    private val tag = HomeMenu::class.java.simpleName

    /**
     * These lookups are deferred, but the layout is inflated at the top of init before any of them
     * is read, so each one resolves to a child of home_menu_view.
     */
    private val menuContentViewLazy = lazy { findViewById<MenuContentView>(R.id.menu_content_view) }
    private val menuItemsViewLazy = lazy { findViewById<MenuItemsView>(R.id.menu_items_view) }
    private val headerViewLazy = lazy { findViewById<HeaderView>(R.id.header_view) }

    private val menuContentView: MenuContentView
        get() = menuContentViewLazy.value

    private val menuItemsView: MenuItemsView
        get() = menuItemsViewLazy.value

    private var fragmentManager: FragmentManager? = null

    private val backStackTag = "home_menu_back_stack"

    private val headerView: HeaderView
        get() = headerViewLazy.value

    /**
     * Filled only by buildMenuItems; getFragmentFor turns each integer key into a fragment.
     */
    private var itemKeys: HashMap<MenuItem, Int> = HashMap()

    private var menuItems: ArrayList<MenuItem> = ArrayList()

    private lateinit var parentControlItem: MenuItem

    private val parentalControlKey = 0
    private val contentItemKey = 1
    private val settingsItemKey = 2
    private val aboutItemKey = 3
    private var stageListener: StageView.OnStageChangedListener? = null

    private var selectedItem: MenuItem? = null
    /**
     * Set in showFragment through a cast, so every fragment shown here must extend
     * BaseHomeMenuFragment; it receives the back, enter and exit calls.
     */
    private var currentFragment: BaseHomeMenuFragment? = null

    init {
        View.inflate(context, R.layout.home_menu_view, this)
        // The cast needs the hosting context to be an AppCompatActivity. In the layout editor no
        // fragment manager is taken, and the settings layout is inflated straight into the content
        // area.
        if (!isInEditMode) {
            fragmentManager = (context as AppCompatActivity).supportFragmentManager
            visibility = View.GONE
            menuContentView.visibility = View.GONE
        } else {
            val settings = View.inflate(context, R.layout.fragment_settings, null)
            menuContentView.addView(settings)
        }
        // Items must exist before the adapter receives them. This call also sets selectedItem to
        // the parental control item.
        buildMenuItems()
        val itemsAdapter = MenuItemAdapter().apply {
            setListener(object : DpadAdapter.ItemEventListener<MenuItem> {
                // A click first selects the item. If content is already open, it then calls
                // onEnter on the fragment; otherwise it only opens the content area.
                override fun onItemClick(data: MenuItem, position: Int) {
                    selectItem(data)
                    if (isMenuContentVisible()) {
                        enterFragment()
                    } else {
                        showMenuContent()
                    }
                }

                // While content is hidden, moving the selection only records the item, so no
                // fragment transaction runs until content opens.
                override fun onItemSelected(data: MenuItem, position: Int) {
                    if (isMenuContentVisible()) {
                        selectItem(data)
                    } else {
                        selectedItem = data
                    }
                }
            })
        }
        itemsAdapter.setItems(menuItems)
        menuItemsView.setAdapter(itemsAdapter)
        headerView.setOnHeaderViewClickListener(object : HeaderEventsContract.HeaderClickListener {
            override fun onTitleClick() {
                onHeaderClick()
            }

            // A header back press lets the fragment react, ignores its answer and then closes the
            // whole stage.
            override fun onBackClick() {
                dispatchToFragment()
                stopStage()
            }
        })
    }

    /**
     * Only key-down events are intercepted. D-pad right can open content from the item list, and a
     * back key is consumed when the current fragment's handleBack returns true; otherwise normal
     * dispatch continues.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> return focusContent() || super.dispatchKeyEvent(event)
                else -> {
                    if (isBackKeyCode(event.keyCode)) return dispatchToFragment() || super.dispatchKeyEvent(event)
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun dispatchToFragment(): Boolean {
        return currentFragment?.handleBack() ?: false
    }

    /**
     * Returns true only when focus is in the item list and content is hidden; it then shows the
     * recorded item's fragment and opens content. With content already visible it returns false,
     * so normal focus search can move right.
     */
    private fun focusContent(): Boolean {
        if (menuItemsView.hasFocus()) {
            if (isMenuContentVisible()) {
                return false
            } else {
                selectItem(selectedItem)
                showMenuContent()
                return true
            }
        }
        return false
    }

    private fun showMenuContent() {
        menuContentView.visibility = View.VISIBLE
        headerView.onMenuContentShown()
    }


    private fun selectItem(item: MenuItem?) {
        // Show the item's fragment when the item changed or nothing is on the back stack
        val fragmentChanged = selectedItem != item || fragmentManager?.backStackEntryCount == 0
        // With a null fragmentManager the count comparison is false (null == 0), so only a changed
        // item triggers a transaction.
        if (fragmentChanged) {
            showFragment(getFragmentFor(itemKeys[item]))
            selectedItem = item
        }
    }

    /**
     * Reuses a fragment already registered under its class simple name, or else creates a new one.
     * Keys without a branch, such as contentItemKey or null, give null. A detached fragment is
     * queued for removal but still returned.
     */
    private fun getFragmentFor(key: Int?): Fragment? {
        var itemFragment: Fragment? = null
        when (key) {
            parentalControlKey -> {
                itemFragment = fragmentManager?.findFragmentByTag(SettingParentalControlFragment::class.java.simpleName)
                if (itemFragment == null)
                    itemFragment = SettingParentalControlFragment()
            }
            settingsItemKey -> {
                itemFragment = fragmentManager?.findFragmentByTag(SettingsFragment::class.java.simpleName)
                if (itemFragment == null)
                    itemFragment = SettingsFragment()
            }
            aboutItemKey -> {
                itemFragment = fragmentManager?.findFragmentByTag(AboutAppFragment::class.java.simpleName)
                if (itemFragment == null)
                    itemFragment = AboutAppFragment()
            }
        }
        if (itemFragment != null && itemFragment.isDetached) {
            removeFragment(itemFragment)
        }
        return itemFragment
    }

    /**
     * Replaces the content container with the fragment and tags it by class simple name, which
     * lets getFragmentFor find it again. Every transaction is added under the same backStackTag,
     * so one inclusive pop clears them all. An IllegalStateException from commit, such as one
     * thrown after state is saved, is logged and leaves currentFragment unchanged.
     */
    private fun showFragment(itemFragment: Fragment?) {
        if (itemFragment != null) {
            try {
                Logger.error(tag, "BASE_TAG OF FRAGMENT=" + itemFragment::class.java.simpleName)
                fragmentManager?.beginTransaction()
                    ?.replace(menuContentView.id, itemFragment, itemFragment::class.java.simpleName)
                    ?.addToBackStack(backStackTag)
                    ?.commit()
                currentFragment = itemFragment as BaseHomeMenuFragment
            } catch (e: IllegalStateException) {
                Logger.error(tag, "Exception - $e")
            }
        }
    }

    private fun enterFragment() {
        // onEnter is called only when the view is not in touch mode.
        if (!isInTouchMode) {
            currentFragment?.onEnter()
        }
    }


    /**
     * The order of the adds sets the list order: parental control, settings, about. stopStage
     * relies on index 0 being the parental control item when it selects position 0 and resets
     * selectedItem.
     */
    private fun buildMenuItems() {
        parentControlItem = MenuItem(R.drawable.ic_smiling_baby, R.string.parent_control)
        itemKeys[parentControlItem] = parentalControlKey
        menuItems.add(parentControlItem)

        val settingsItem = MenuItem(R.drawable.ic_settings, R.string.settings)
        itemKeys[settingsItem] = settingsItemKey
        menuItems.add(settingsItem)
        selectedItem = parentControlItem

        val aboutAppItem = MenuItem(R.drawable.ic_info, R.string.about_app)
        itemKeys[aboutAppItem] = aboutItemKey
        menuItems.add(aboutAppItem)
    }

    /**
     * Shows the stage with the header in its content-hidden state and focus on the item list, then
     * notifies the listener with true.
     */
    override fun startStage() {
        headerView.onMenuContentHidden()
        visibility = View.VISIBLE
        menuItemsView.visibility = View.VISIBLE
        menuItemsView.requestFocus()

        stageListener?.onStageChanged(true)
    }

    /**
     * onExit runs and the selected fragment is hidden before the back stack is popped.
     * selectedItem!! holds because every assignment after init passes a clicked item, a selected
     * item or parentControlItem.
     */
    override fun stopStage() {
        visibility = View.GONE
        exitFragment()
        hideFragmentFor(selectedItem!!)
        selectedItem = parentControlItem
        menuItemsView.selectItem(0)
        menuContentView.visibility = View.GONE
        try {
            // Pop errors go to the error reporter instead of propagating, so the listener is still
            // told that the stage stopped.
            fragmentManager?.popBackStack(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
            LoggerHelper.getErrorReporter().reportError(e)
        }
        stageListener?.onStageChanged(false)
    }

    override fun isStageActive(): Boolean {
        return isVisible
    }

    override fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?) {
        stageListener = listener
    }

    /**
     * onExit is called only while the current fragment still reports a fragment manager.
     */
    private fun exitFragment() {
        val fragmentManagerOfCurrent = currentFragment?.fragmentManager
        if (fragmentManagerOfCurrent != null) {
            currentFragment?.onExit()
        }
    }

    /**
     * The lookup goes through getFragmentFor, which may create a new instance when none is
     * registered. commitAllowingStateLoss lets the hide run even after state is saved.
     */
    private fun hideFragmentFor(item: MenuItem) {
        try {
            val itemFragment = getFragmentFor(itemKeys[item])
            if (itemFragment != null) {
                fragmentManager?.beginTransaction()
                    ?.hide(itemFragment)
                    ?.commitAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            Logger.error(tag, "Exception - $e")
        }
    }

    private fun removeFragment(fragment: Fragment) {
        try {
            fragmentManager?.beginTransaction()
                ?.remove(fragment)
                ?.commit()
        } catch (e: IllegalStateException) {
            Logger.error(tag, "Exception - $e")
        }
    }

    /**
     * Toggles the content area. Opening re-selects the recorded item so its fragment shows, and
     * closing first clears focus from the content.
     */
    private fun onHeaderClick() {
        if (!isMenuContentVisible()) {
            selectItem(selectedItem)
            this.headerView.onMenuContentShown()
            showMenuContent()
        } else {
            menuContentView.clearFocus()
            closeMenuContent()
        }
    }

    /**
     * Unlike stopStage, this keeps the stage visible and the selection unchanged. It hides the
     * fragment and pops all menu transactions, and it calls onExit last.
     */
    private fun closeMenuContent() {
        menuContentView.visibility = View.GONE
        hideFragmentFor(selectedItem!!)
        fragmentManager?.popBackStack(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        this.headerView.onMenuContentHidden()

        exitFragment()
    }

    private fun isMenuContentVisible(): Boolean {
        return menuContentView.visibility == View.VISIBLE
    }

}
