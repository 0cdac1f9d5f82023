/*
 * Owns a channel-menu drawer: bindDrawer takes the drawer's context, builds the levels and wires
 * three sub-presenters between them; startStage fills them from ChannelMenuInteractor and opens
 * the drawer; stopStage closes it; releaseDrawer tears everything down. Level widths are fractions
 * of the real display width, read through PlaybackActivity's window manager, so the drawer's
 * context must be a PlaybackActivity. The stage listener is kept here and forwarded to whichever
 * drawer is bound. A settings subscription made in the constructor pushes the channel option into
 * ChannelAdapter's companion, which is class-level state.
 */
package com.lorranix.ngtv.ui.channelmenu;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorranix.system.DeviceInfo;
import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.PlayerContract;
import com.lorranix.ngtv.data.category.Category;
import com.lorranix.ngtv.data.channel.Channel;
import com.lorranix.ngtv.mvp.stage.StageView;
import com.lorranix.ngtv.platform.SchedulerProvider;
import com.lorranix.ngtv.ui.channelmenu.category.CategoryAdapter;
import com.lorranix.ngtv.ui.channelmenu.category.CategoryPresenter;
import com.lorranix.ngtv.ui.channelmenu.channel.ChannelAdapter;
import com.lorranix.ngtv.ui.channelmenu.channel.ChannelPresenter;
import com.lorranix.ngtv.ui.channelmenu.epg.EpgAdapter;
import com.lorranix.ngtv.ui.channelmenu.epg.EpgPresenter;
import com.lorranix.ngtv.ui.channelmenu.epg.TelecastPresenter;
import com.lorranix.ngtv.ui.channelmenu.epg.model.ProgramItem;
import com.lorranix.ngtv.ui.channelmenu.infotelecast.ViewInfoTelecast;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;
import com.lorranix.ngtv.ui.main.PlaybackActivity;
import com.lorranix.ngtv.widgets.multileveldrawer.MultiLevelNavigationDrawer;
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.MultiLevelAdapter;
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.NoPayload;
import com.lorranix.ngtv.widgets.multileveldrawer.level.DrawerLevel;
import com.lorranix.ngtv.widgets.multileveldrawer.recyclerview.LayoutConfig;
import com.lorranix.ngtv.widgets.multileveldrawer.recyclerview.SelectorManager;

import java.util.List;

import tv.hls.omegatv.boy.R;

/**
 * Builds and drives a four-level drawer: categories, channels, program list and telecast info.
 * bindDrawer must run before startStage or stopStage. releaseDrawer drops every reference, so a
 * later bindDrawer rebuilds from scratch.
 */
public class ChannelMenuPresenter implements MainScreenContract.DrawerView {

    private final ChannelMenuInteractor interactor;
    private final PlayerContract.PlayerView playerView;
    private final SchedulerProvider schedulers;
    /**
     * Fractions of the real screen width: on a 1920-pixel display the category level gets
     * (int)(0.26 * 1920) = 499 px, channels 633, programs 499, and the telecast panel 789 plus the
     * arrow margin.
     */
    private final float categoryWidthRatio = 0.26f;
    private final float channelWidthRatio = 0.33f;
    private final float programWidthRatio = 0.26f;
    private final float telecastWidthRatio = 0.411f;
    /**
     * Null before bindDrawer and again after releaseDrawer; startStage and isStageActive test it
     * before use.
     */
    private MultiLevelNavigationDrawer drawer;
    /**
     * Sub-presenters created in buildMenu; they hand out the listeners that the level builders
     * install, so they must exist before any create*Level call.
     */
    private CategoryPresenter categoryLevel;
    private ChannelPresenter channelLevel;
    private TelecastPresenter telecastLevel;
    /**
     * Level views built in buildMenu and kept so startStage and toggleFavorite can refill and
     * resize them.
     */
    private DrawerLevel<Category> categoryStageLevel;
    private DrawerLevel<Channel> channelStageLevel;
    private DrawerLevel<ProgramItem> programStageLevel;
    private ViewInfoTelecast infoView;
    /**
     * Taken from the drawer in bindDrawer; widthFraction casts it to PlaybackActivity.
     */
    private Context context;
    private StageView.OnStageChangedListener stageListener;


    /**
     * Each channel-option value is applied on the main thread to ChannelAdapter's companion, so it
     * reaches the adapter class as a whole rather than one instance.
     */
    public ChannelMenuPresenter(ChannelMenuInteractor interactor, PlayerContract.PlayerView playerView, SettingsContract.SettingsInteractor settings, SchedulerProvider schedulers) {
        this.interactor = interactor;
        this.playerView = playerView;
        this.schedulers = schedulers;
        settings.observeChannelOption().subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(ChannelMenuPresenter::updateChannelAdapter);
    }

    private static void updateChannelAdapter(Boolean value) {
        ChannelAdapter.Companion.applyChannelOption(value);
    }

    /**
     * Order matters: the sub-presenters come first because every create*Level reads listeners from
     * them, and the category level precedes the channel level, which takes categoryLevel's return
     * listener. The four levels go in at indices 0 to 3 with the channel level as default, then
     * each sub-presenter gets its own level, the next level and the drawer. It ends with
     * drawer.stopStage, so every build leaves the stage stopped.
     */
    public void buildMenu() {
        categoryLevel = new CategoryPresenter(interactor);
        channelLevel = new ChannelPresenter(interactor, playerView, schedulers);
        telecastLevel = new TelecastPresenter(interactor);
        categoryStageLevel = createCategoryLevel();
        drawer.addLevel(categoryStageLevel, 0);
        channelStageLevel = createChannelLevel();
        drawer.addLevel(channelStageLevel, 1);
        programStageLevel = createProgramLevel();
        drawer.addLevel(programStageLevel, 2);
        infoView = createInfoView();
        drawer.addLevel(infoView, 3);
        drawer.setDefaultLevel(channelStageLevel);
        categoryLevel.attachLevel(categoryStageLevel);
        categoryLevel.setNextLevel(channelStageLevel);
        categoryLevel.attachDrawer(drawer);
        channelLevel.attachLevel(channelStageLevel);
        channelLevel.setNextLevel(programStageLevel);
        channelLevel.attachDrawer(drawer);
        telecastLevel.attachLevel(programStageLevel);
        telecastLevel.setInfoView(infoView);
        telecastLevel.attachDrawer(drawer);
        // Index 2 is the program-list level. startStage sets the same margin again.
        drawer.setLevelMargin(2, context.getResources().getDimensionPixelOffset(R.dimen.channel_menu_drawer_left_margin));
        drawer.stopStage();
    }

    private DrawerLevel<Category> createCategoryLevel() {
        DrawerLevel.Builder<Category> builder = new DrawerLevel.Builder<>(context);
        // Categories wrap around when scrolled past either end; devices older than Lollipop switch
        // to legacy scrolling.
        LayoutConfig config = new LayoutConfig().setLooped(true).setOrientation(RecyclerView.VERTICAL).setScrollOffset(0.5f);
        if (!DeviceInfo.isLollipopOrNewer()) config.setLegacyScrolling(true);
        return builder
                .setActionKeyCode(KeyEvent.KEYCODE_ENTER)
                .setLayoutParams(categoryLayoutParams())
                .setOnItemSelectedListener(categoryLevel.getOnItemSelectedListener())
                .setOnItemClickListener(categoryLevel.getOnItemClickListener())
                .setBackgroundColor(context.getResources().getColor(R.color.default_background_color))
                .setAdapter(new CategoryAdapter())
                .setLayoutConfig(config)
                .build();
    }

    private DrawerLevel<Channel> createChannelLevel() {
        // Adapter settings are read from the interactor once, at build time; the channel option
        // arrives separately through ChannelAdapter's companion.
        ChannelAdapter adapter = new ChannelAdapter(interactor.getAdapterSettings(), playerView);
        DrawerLevel.Builder<Channel> builder = new DrawerLevel.Builder<>(context);
        LayoutConfig config = new LayoutConfig().setLooped(true).setOrientation(RecyclerView.VERTICAL).setScrollOffset(0.5f);
        if (!DeviceInfo.isLollipopOrNewer()) config.setLegacyScrolling(true);
        return builder
                .setLayoutParams(channelLayoutParams())
                .setActionKeyCode(KeyEvent.KEYCODE_ENTER)
                .setReturnListener(categoryLevel.getReturnListener())
                .setOnItemClickListener(channelLevel.getOnItemClickListener())
                .setOnItemSelectedListener(channelLevel.getOnItemSelectedListener())
                .setBackgroundResource(R.drawable.bg_black_transparent_with_padding)
                .setScrollbarThumb(R.drawable.scrollbar_vertical_thumb_right_margin)
                .setAdapter(adapter)
                .setLayoutConfig(config)
                .build();
    }

    private DrawerLevel<ProgramItem> createProgramLevel() {
        DrawerLevel.Builder<ProgramItem> builder = new DrawerLevel.Builder<>(context);
        EpgAdapter adapter = new EpgAdapter();
        EpgPresenter epgPresenter = new EpgPresenter(adapter, interactor, schedulers);
        // Unlike the category and channel lists, the program list does not loop, and its scroll
        // events go to the EpgPresenter, which no field of this class holds.
        LayoutConfig config = new LayoutConfig().setLooped(false).setOrientation(RecyclerView.VERTICAL).setScrollOffset(0.5f).setScrollListener(epgPresenter);
        if (!DeviceInfo.isLollipopOrNewer()) config.setLegacyScrolling(true);
        return builder
                .setAdapter(adapter)
                .setActionKeyCode(KeyEvent.KEYCODE_ENTER)
                .setLayoutParams(programLayoutParams())
                .setReturnListener(channelLevel.getReturnListener())
                .setOnItemClickListener(telecastLevel.getOnItemClickListener())
                .setOnItemSelectedListener(telecastLevel.getOnItemSelectedListener())
                .setBackgroundColor(context.getResources().getColor(R.color.default_background_color))
                .setLayoutConfig(config)
                .build();
    }

    private ViewInfoTelecast createInfoView() {
        // Built directly rather than through DrawerLevel.Builder; its only listener is
        // telecastLevel's telecast listener.
        ViewInfoTelecast view = new ViewInfoTelecast(context);
        view.setLayoutParams(telecastLayoutParams());
        view.setTelecastListener(telecastLevel.getTelecastListener());
        view.setBackgroundColor(context.getResources().getColor(R.color.default_background_color));
        return view;
    }

    /**
     * Does nothing until a drawer is bound and the interactor reports data loaded. It then resizes
     * and fills the levels, calls drawer.startStage and reports true to the listener. The title
     * assumes getCurrentCategory is non-null.
     */
    @Override
    public void startStage() {
        if (null != drawer && interactor.isDataLoaded()) {
            // Widths are recomputed from the current display metrics on every start, not just when
            // the menu is built.
            applyLayoutParams();
            // Channels mark the current channel active and show it as selected, while categories
            // mark the current category selected and show it as focused.
            channelStageLevel.setItems(interactor.getChannels());
            channelStageLevel.getSelectorManager().markActive(interactor.getCurrentChannel());
            channelStageLevel.getSelectorManager().setSelectionFlags(SelectorManager.STATE_SELECTED);
            categoryStageLevel.setItems(interactor.getCategories());
            categoryStageLevel.getSelectorManager().markSelected(interactor.getCurrentCategory());
            categoryStageLevel.getSelectorManager().setSelectionFlags(SelectorManager.STATE_FOCUSED);
            drawer.getHeaderInteractor().setTitle(interactor.getCurrentCategory().getName());
            drawer.setLevelMargin(2, context.getResources().getDimensionPixelOffset(R.dimen.channel_menu_drawer_left_margin));
            drawer.startStage();
            if (stageListener != null) {
                stageListener.onStageChanged(true);
            }
        }
    }

    private void applyLayoutParams() {
        resizeGroup(categoryStageLevel, categoryLayoutParams());
        resizeGroup(channelStageLevel, channelLayoutParams());
        resizeGroup(infoView, telecastLayoutParams());
        resizeGroup(programStageLevel, programLayoutParams());
    }

    /**
     * Copies only width and height into the view's current params, so any other fields already set
     * on them, such as margins, are kept instead of being replaced.
     */
    private void resizeGroup(ViewGroup group, ViewGroup.LayoutParams params) {
        ViewGroup.LayoutParams existing = group.getLayoutParams();
        existing.width = params.width;
        existing.height = params.height;
        group.setLayoutParams(existing);
    }

    private FrameLayout.LayoutParams categoryLayoutParams() {
        return new FrameLayout.LayoutParams(widthFraction(categoryWidthRatio), FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private FrameLayout.LayoutParams channelLayoutParams() {
        return new FrameLayout.LayoutParams(widthFraction(channelWidthRatio), FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private FrameLayout.LayoutParams programLayoutParams() {
        return new FrameLayout.LayoutParams(widthFraction(programWidthRatio), FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private FrameLayout.LayoutParams telecastLayoutParams() {
        return new FrameLayout.LayoutParams(telecastWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
    }


    /**
     * At 1280 px this is (int)(0.411 * 1280) = 526 plus the arrow margin dimension.
     */
    private int telecastWidth() {
        return widthFraction(telecastWidthRatio) + context.getResources().getDimensionPixelSize(R.dimen.default_menu_margin_for_arrow);
    }

    /**
     * getRealMetrics gives the full physical display width, system bars included, and the cast
     * truncates toward zero: ratio 0.33 on 1280 px gives 422. The cast throws ClassCastException
     * if the context is not a PlaybackActivity.
     */
    private int widthFraction(float ratio) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((PlaybackActivity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return (int) (ratio * metrics.widthPixels);
    }

    /**
     * Needs a bound drawer, since drawer is used directly here. interactor.onMenuHidden runs first
     * and the listener gets false.
     */
    @Override
    public void stopStage() {
        interactor.onMenuHidden();
        drawer.stopStage();
        if (stageListener != null) {
            stageListener.onStageChanged(false);
        }
    }

    @Override
    public boolean isStageActive() {
        // Returns false rather than failing when no drawer is bound.
        return null != drawer && drawer.isStageActive();
    }

    @Override
    public void bindDrawer(MultiLevelNavigationDrawer drawer) {
        // Context must be set before buildMenu, which uses it for every level and for
        // widthFraction; a listener set earlier is handed on to the new drawer here.
        this.context = drawer.getContext();
        this.drawer = drawer;
        this.drawer.setOnStageChangedListener(stageListener);
        // The interactor hears about the binding before any level is built.
        interactor.onDrawerBound();
        buildMenu();

    }

    @Override
    public void releaseDrawer() {
        // The drawer is released before its listener is detached; levels, sub-presenters and
        // context are cleared even when no drawer was bound, and the interactor is told last.
        if (drawer != null) {
            drawer.release();
            drawer.setOnStageChangedListener(null);
            drawer = null;
        }
        channelStageLevel = null;
        categoryStageLevel = null;
        programStageLevel = null;
        infoView = null;

        categoryLevel = null;
        channelLevel = null;
        telecastLevel = null;
        context = null;
        // The stage listener is dropped as well, so it must be set again after the next
        // bindDrawer.
        stageListener = null;
        interactor.onDrawerReleased();
    }

    /**
     * The focused channel (the row with focus, else the channel whose programmes are open) goes
     * into Favourites or out of it. The categories are shown again, and the channels too when the
     * category's list changed; otherwise only the rows are drawn again.
     */
    @Override
    public void toggleFavorite() {
        // Nothing happens when no channel can be found; the method reads channelStageLevel without
        // a check, so it needs a built menu.
        Channel channel = focusedChannel();
        if (channel == null) {
            return;
        }
        interactor.toggleFavorite(channel);
        categoryStageLevel.setItems(interactor.getCategories());
        categoryStageLevel.getSelectorManager().markSelected(interactor.getCurrentCategory());
        List<Channel> channels = interactor.getChannels();
        MultiLevelAdapter<Channel> adapter = channelStageLevel.getAdapter();
        // List equality compares element by element, so only a change in membership or order
        // resets the list, for example a channel leaving the Favourites category while it is
        // shown; the current channel is then marked active again.
        if (channels.equals(adapter.getData())) {
            adapter.notifyRangeChanged(0, adapter.size(), new NoPayload());
        } else {
            channelStageLevel.setItems(channels);
            channelStageLevel.getSelectorManager().markActive(interactor.getCurrentChannel());
        }
    }

    private Channel focusedChannel() {
        // Only a view whose parent is the RecyclerView is mapped to its adapter position; when
        // focus sits on a view nested deeper inside a row, the selector manager's focused item is
        // used.
        View row = channelStageLevel.findFocus();
        if (row != null && row.getParent() instanceof RecyclerView) {
            return channelStageLevel.getAdapter().getItemAt(((RecyclerView) row.getParent()).getChildAdapterPosition(row));
        }
        return channelStageLevel.getSelectorManager().getFocusedItem();
    }

    @Override
    public void setOnStageChangedListener(StageView.OnStageChangedListener listener) {
        // Stored even without a drawer, so bindDrawer can pass it on later.
        stageListener = listener;
        if (drawer != null) {
            drawer.setOnStageChangedListener(listener);
        }
    }

}
