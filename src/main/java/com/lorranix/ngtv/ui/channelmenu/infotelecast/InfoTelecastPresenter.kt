/*
 * Fetches a program's details from the content source on the io scheduler and hands the result to
 * the attached view on the main thread. The view gets either a full InfoTelecastModel built from
 * ProgramInfo, or only the bare Program when details are missing or the request fails. The last
 * program passed to loadProgramDetail is kept so observeCatchUp can open the catch-up dialog for
 * it; a positive selection hides the channel menu and shows playback. Both subscriptions are held
 * in fields that are replaced on each call and released in detachView.
 */
package com.lorranix.ngtv.ui.channelmenu.infotelecast

import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.PlaybackNavigator
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.data.program.ProgramInfo
import com.lorranix.ngtv.data.program.ProgramPoster
import com.lorranix.ngtv.data.program.ProgramTag
import com.lorranix.ngtv.data.model.program.response.ContentItem
import com.lorranix.ngtv.domain.analytics.Logger
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter
import com.lorranix.ngtv.platform.ResourceHelper
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.ngtv.widgets.gallery.GalleryImage
import com.lorranix.ngtv.widgets.tagview.TagView
import com.lorranix.util.invokeIfNotNull
import com.lorranix.util.toStringOrNullText
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import tv.hls.omegatv.boy.R

class InfoTelecastPresenter(
    private val epgRepository: DataContract.ContentSource,
    private val schedulerProvider: SchedulerProvider,
    private val resourceProvider: ResourceHelper,
    private val catchUpManager: CatchUpPresenter,
    private val playbackNavigator: PlaybackNavigator,
) : InfoTelecastContract.InfoTelecastPresenter {

    companion object {
        private val TAG = InfoTelecastPresenter::class.java.simpleName
    }

    /**
     * Null until attachView and after detachView; every callback reaches it through ?., so results
     * that arrive with no view attached are dropped.
     */
    private var view: InfoTelecastContract.View? = null
    private var loadDisposable: Disposable? = null
    private var catchUpDisposable: Disposable? = null
    /**
     * The last program passed to loadProgramDetail; while it is still null, observeCatchUp does
     * nothing.
     */
    private var program: Program? = null

    override fun attachView(viewInfoTelecast: InfoTelecastContract.View) {
        view = viewInfoTelecast
    }

    override fun loadProgramDetail(program: Program) {
        // Loading shows before the request starts. Every outcome then calls showInfo or
        // showBasicInfo; a request still running for an earlier program is dropped.
        view?.showLoading()
        this.program = program
        loadDisposable.invokeIfNotNull()
        loadDisposable = epgRepository.loadById(program.detailUrl)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribeWith(object : DisposableSingleObserver<ContentItem>() {
                override fun onSuccess(detailEpgResponse: ContentItem) {
                    Logger.error(TAG, "downloadProgramDetail onSuccess: ")
                    // A successful response may still carry no programInfo; that case falls back
                    // to showBasicInfo just as an error does, and only the full-detail path logs
                    // the success analytics event.
                    if (detailEpgResponse.programInfo != null) {
                        showDetail(program, detailEpgResponse.programInfo)
                        LoggerHelper.getAnalyticsEvents().logDownloadDetailEpgSuccess()
                    } else {
                        Logger.error(TAG, "DetailEpgResponse = NULL")
                        view?.showBasicInfo(program)
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.errorWithCause(TAG, "downloadProgramDetail error: ", t)
                    LoggerHelper.getAnalyticsEvents().logDownloadDetailEpgFailure(t)
                    view?.showBasicInfo(program)
                }
            })
    }

    override fun observeCatchUp() {
        program?.let {
            // Each call replaces the previous dialog subscription, so repeated calls keep a single
            // live one in the field.
            catchUpDisposable.invokeIfNotNull()
            // No subscribeOn or observeOn is applied here, so the callback runs on whatever thread
            // showCatchUpDialog emits on.
            catchUpDisposable = catchUpManager.showCatchUpDialog(it)
                .subscribe({ isSelected ->
                    if (isSelected) {
                        playbackNavigator.hideChannelMenu()
                        playbackNavigator.showPlaybackView()
                    }
                    // Every dialog outcome is recorded, true or false; failures also record false
                    // through ErrorConsumer.
                    LoggerHelper.getAppAnalytics().trackProgramClick(isSelected)
                }, ErrorConsumer.instance)
        }
    }

    override fun detachView() {
        view = null
        // The view is cleared first; then both subscriptions are released and set to null, so a
        // later loadProgramDetail starts from empty fields.
        releaseDisposable()
    }

    private fun releaseDisposable() {
        loadDisposable.invokeIfNotNull()
        loadDisposable = null
        catchUpDisposable.invokeIfNotNull()
        catchUpDisposable = null
    }

    private fun showDetail(program: Program, detailEpg: ProgramInfo) {
        val infoTelecast = InfoTelecastModel.Builder()
            .title(buildTitle(program))
            .reminderSet(program.isReminderDue)
            .description(buildDescription(detailEpg))
            .singlePosterWithoutDescription(hasSinglePosterWithoutDescription(detailEpg))
            .atMostOnePoster(hasAtMostOnePoster(detailEpg))
            .hasDescription(hasDescription(detailEpg))
            .hasPosters(hasPosters(detailEpg))
            .posters(toGalleryItems(detailEpg.images as ArrayList<ProgramPoster>?))
            .hasTags(hasTags(detailEpg))
            .tags(toTagItems(detailEpg.tags as ArrayList<ProgramTag>?))
            .build()

        view?.showInfo(infoTelecast)
    }

    private fun hasDescription(detailEpg: ProgramInfo): Boolean {
        return !detailEpg.description.isNullOrEmpty()
    }

    private fun hasTags(detailEpg: ProgramInfo): Boolean {
        return !detailEpg.tags.isNullOrEmpty()
    }

    private fun hasPosters(detailEpg: ProgramInfo): Boolean {
        return !detailEpg.images.isNullOrEmpty()
    }

    private fun hasAtMostOnePoster(detailEpg: ProgramInfo): Boolean {
        return (detailEpg.images?.size ?: 0) <= 1
    }

    /**
     * This needs exactly one image and a description that is non-null but empty. With one image
     * and a null description, the second test is null == true, so the result is false even though
     * hasDescription also reports no description.
     */
    private fun hasSinglePosterWithoutDescription(detailEpg: ProgramInfo): Boolean {
        return detailEpg.images?.size == 1 && detailEpg.description?.isEmpty() == true
    }

    /**
     * titlePart is appended after a space unless it is null or blank: title "News" with titlePart
     * "Evening" gives "News Evening", while titlePart "  " gives "News".
     */
    private fun buildTitle(program: Program): String {
        return if (program.titlePart.isNullOrBlank()) {
            program.title
        } else {
            "${program.title} ${program.titlePart}"
        }
    }

    /**
     * When there is a descriptionPart, the two parts are joined by three newlines, each followed
     * by a space; otherwise only description is used, through toStringOrNullText.
     */
    private fun buildDescription(detailEpg: ProgramInfo): String {
        return if (detailEpg.descriptionPart.isNullOrEmpty())
            detailEpg.description.toStringOrNullText()
        else {
            "${detailEpg.description}\n \n \n ${detailEpg.descriptionPart}"
        }
    }

    /**
     * A null list yields an empty ArrayList, never null, and each poster maps to one GalleryImage
     * in the same order.
     */
    private fun toGalleryItems(list: ArrayList<ProgramPoster>?): ArrayList<GalleryImage> {
        val arrayList = ArrayList<GalleryImage>()
        list?.forEach {
            val galleryItem = GalleryImage()
            galleryItem.imageUrl = it.mainUrl
            galleryItem.thumbUrl = it.thumbUrl
            arrayList.add(galleryItem)
        }
        return arrayList
    }

    private fun toTagItems(list: ArrayList<ProgramTag>?): ArrayList<TagView.Item> {
        val arrayList = ArrayList<TagView.Item>()
        if (list != null) {
            // The colour is read once, only for a non-null list, and every tag item shares it.
            val tagDefaultBackgroundColor =
                resourceProvider.getColor(R.color.default_background_tag_view_color)
            list.forEach {
                arrayList.add(TagView.Item(it.name, tagDefaultBackgroundColor))
            }
        }
        return arrayList
    }


    // Reports catch-up as unavailable when the catch-up dialog fails.
    private class ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            logError(throwable)
        }

        companion object {
            val instance = ErrorConsumer()
        }

        fun logError(e: Throwable) {
            LoggerHelper.getAppAnalytics().trackProgramClick(false)
        }
    }
}
