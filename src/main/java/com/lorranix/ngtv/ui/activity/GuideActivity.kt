/*
 * Shows a sequence of guide slides. When the guide finishes, or a skip is confirmed, it turns the
 * guide preference off and hands navigation to the activity router. Back presses and the skip
 * button both go through the same confirmation dialog. The dialog manager is attached to this
 * activity only between onStart and onStop.
 */
package com.lorranix.ngtv.ui.activity

import android.os.Bundle
import android.view.Gravity
import com.lorranix.ngtv.contract.DialogContract.DialogActions
import com.lorranix.ngtv.contract.PreferencesContract.DisplayFlags
import com.lorranix.ngtv.di.AppComponent
import com.lorranix.ngtv.domain.analytics.Logger
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.widgets.guide.GuideStep
import com.lorranix.ngtv.widgets.guide.TutorialActivity
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject
import tv.hls.omegatv.boy.R

open class GuideActivity : TutorialActivity() {

    @Inject
    lateinit var dialogManager: DialogActions
    @Inject
    lateinit var guidePreferences: DisplayFlags

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate because isAndroidTv reads deviceType, which must already
        // be set by then.
        setupPager()
    }

    override fun injectComponent(component: AppComponent) {
        component.injectGuideActivity(this)
    }

    private fun setupPager() {
        addStep(GuideStep.Builder().title(resources.getString(R.string.guide_title_slide_1)).gravity(Gravity.START).position(0)
                .content(resources.getString(R.string.guide_content_slide_1)).image(R.drawable.main_slide1).build())
        addStep(GuideStep.Builder().title(resources.getString(R.string.guide_title_slide_2)).content(resources.getString(R.string.guide_content_slide_2)).image(R.drawable.main_slide2).additionalImage(R.drawable.additional_slide2).hasAdditional(true).build())
        addStep(GuideStep.Builder().title(resources.getString(R.string.guide_title_slide_3)).content(resources.getString(R.string.guide_content_slide_3)).image(R.drawable.main_slide3).additionalImage(R.drawable.additional_slide3).hasAdditional(true).build())
        addStep(GuideStep.Builder().title(resources.getString(R.string.guide_title_slide_4)).content(resources.getString(R.string.guide_content_slide_4)).image(R.drawable.main_slide4).additionalImage(R.drawable.additional_slide4).hasAdditional(true).build())
        addStep(GuideStep.Builder().title(resources.getString(R.string.guide_title_slide_5)).content(resources.getString(R.string.guide_content_slide_5)).image(R.drawable.main_slide5).additionalImage(R.drawable.additional_slide5).hasAdditional(true).build())
        // Slide 6 is left out on Android TV, so TV devices get six steps and all other devices get
        // seven.
        if (!isAndroidTv()) {
            addStep(GuideStep.Builder().title(resources.getString(R.string.guide_title_slide_6)).content(resources.getString(R.string.guide_content_slide_6)).image(R.drawable.main_slide6).additionalImage(R.drawable.additional_slide6).hasAdditional(true).build())
        }
        // The final slide has the app name formatted into its title, and it has no content text
        // and no additional image.
        addStep(GuideStep.Builder().title(resources.getString(R.string.guide_title_slide_7, resources.getString(R.string.app_name))).image(R.drawable.main_slide7).build())
    }

    override fun onStart() {
        super.onStart()
        // This is paired with detach in onStop, so the dialog manager holds this activity only
        // while it is started.
        dialogManager.attach(this)
    }

    override fun onStop() {
        super.onStop()
        dialogManager.detach(this)
    }

    /**
     * Back never closes the guide directly; it asks for the same skip confirmation that the skip
     * button uses.
     */
    override fun onBackPressed() {
        skipTutorial()
    }

    override fun skipTutorial() {
        dialogManager.confirmSkipGuide()
                .subscribe(Action {
                    LoggerHelper.getUiEvents().logClick("BUTTON", "SKIP_GUIDE")
                    finishTutorial()
                }, SkipGuideErrorHandler)
    }

    override fun finishTutorial() {
        // The flag is cleared before routing and before super.finishTutorial, so it is already off
        // when either of them runs.
        guidePreferences.isEnabled = false
        activityRouter.route(this)
        super.finishTutorial()
    }

    /**
     * Error consumer for the skip confirmation. It ignores the throwable's details and logs a
     * fixed cancel message under TAG.
     */
    private object SkipGuideErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            logSkipCanceled(throwable)
        }

        fun logSkipCanceled(e: Throwable) {
            Logger.error(TAG, "Skip Guide CANCELED ")
        }
    }

    companion object {
        private val TAG = GuideActivity::class.java.simpleName
    }
}
