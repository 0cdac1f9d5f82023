/*
 * Runs a paged tutorial. onCreate binds the views, creates an empty step list and gives that same
 * list to the adapter, so addStep only appends and notifies. Subclasses must therefore call
 * addStep after super.onCreate. currentPage changes only in the page-change listener. Its value
 * drives the button labels, which dot is highlighted, and where Next, Prev and Back go. Next on
 * the last page calls finishTutorial, and Back on the first page falls through to the default back
 * handling.
 */
package com.lorranix.ngtv.widgets.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorranix.ngtv.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import tv.hls.omegatv.boy.R;

/**
 * A pager of GuideSteps with prev/next buttons and dot indicators. Subclasses add steps through
 * addStep and handle going back from the first page.
 */
public abstract class TutorialActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager pager;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.prev)
    Button prev;
    @BindView(R.id.indicatorLayout)
    LinearLayout indicatorLayout;
    @BindView(R.id.containerLayout)
    FrameLayout containerLayout;
    @BindView(R.id.buttonContainer)
    RelativeLayout buttonContainer;

    /**
     * Button labels are read from resources once in onCreate and reused on every page change.
     */
    private String cancelText;
    private String backText;
    private String nextText;
    private String finishText;

    private List<GuideStep> steps;

    private StepPagerAdapter adapter;

    /**
     * Updated only by onPageSelected, so it changes after the pager reports the new page, not when
     * scrollToPage is called.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the views up in the
        // content just set.
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);

        steps = new ArrayList<>();

        loadButtonLabels();
        setupPager();

        next.requestFocus();
    }

    private void loadButtonLabels() {
        backText = getResources().getString(R.string.button_back);
        cancelText = getResources().getString(R.string.button_cancel);
        finishText = getResources().getString(R.string.button_finish);
        nextText = getResources().getString(R.string.button_next);
    }

    private void setupPager() {
        adapter = new StepPagerAdapter(this.getSupportFragmentManager(), steps);
        // Registering onPagerFocusChanged makes any focus that lands on the pager move to the Next
        // button.
        pager.setOnFocusChangeListener(this::onPagerFocusChanged);
        pager.setAdapter(adapter);
        // onPageSelected records the page as currentPage and relabels the buttons. The other
        // callbacks are empty.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;

                updateButtons(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void onPagerFocusChanged(View view, boolean isFocused) {
        if(isFocused) {
            next.requestFocus();
        }
    }

    /**
     * The last-page test comes first. With one step on page 0, size-1 equals 0, so the buttons
     * read finish and back rather than cancel. With an empty list, size-1 is -1 and page 0 shows
     * cancel and next.
     */
    private void updateButtons(int pageIndex) {
        refreshIndicators();

        if (pageIndex == steps.size() - 1) {
            next.setText(finishText);
            prev.setText(backText);
        } else if(pageIndex == 0) {
            prev.setText(cancelText);
            next.setText(nextText);
        } else {
            prev.setText(backText);
            next.setText(nextText);
        }
    }

    /**
     * Recomputes the labels for currentPage because adding a step can stop it being the last page.
     * For example, on page 0 with one step the buttons read finish and back; after a second step
     * they read cancel and next.
     */
    public void addStep(GuideStep step) {
        steps.add(step);
        adapter.notifyDataSetChanged();

        refreshIndicators();
        updateButtons(currentPage);
    }

    /**
     * Rebuilds the whole dot row on each call: one dot per step, with only the currentPage dot
     * highlighted. The padding of 6 is in pixels.
     */
    public void refreshIndicators() {
        if (indicatorLayout.getChildCount() > 0) {
            indicatorLayout.removeAllViews();
        }

        for (int i = 0; i < this.steps.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setPadding(6, 6, 6, 6);

            int resourceId = R.drawable.circle_unused;

            if (i == currentPage) {
                resourceId = R.drawable.circle_used;
            }

            imageView.setImageResource(resourceId);

            // A final copy of the loop index, so each dot's lambda selects its own page.
            final int currentIndex = i;

            imageView.setOnClickListener((view) -> onIndicatorClick(currentIndex, view));
            // The dots are not focusable, so keyboard focus stays on the buttons.
            imageView.setFocusable(false);
            indicatorLayout.addView(imageView);
        }
    }

    private void onIndicatorClick(int index, View view) {
        selectPage(index);
    }

    @Override
    public void onBackPressed() {
        // On the first page, Back leaves through the default handling. On any other page it steps
        // back one page.
        if (currentPage == 0) {
            super.onBackPressed();
        } else {
            navigate(false);
        }
    }

    @OnClick(R.id.next)
    public void onClickNext() {
        navigate(true);
    }

    @OnClick(R.id.prev)
    public void onClickPrev() {
        navigate(false);
    }

    private void selectPage(int index) {
        scrollToPage(index);
    }

    private void navigate(boolean isTapNext) {
        // Example: with 3 steps on page 2, Next gives 3, which equals steps.size(), so
        // finishTutorial runs instead of scrolling.
        int nextTab = currentPage + (isTapNext ? 1 : -1);

        // Going back from the first page is handed to the subclass
        if(nextTab < 0) {
            skipTutorial();
        }

        if (nextTab == steps.size()) {
            finishTutorial();
        } else {
            scrollToPage(nextTab);
        }
    }

    private void scrollToPage(int pageIndex) {
        // Animated scroll. currentPage and the buttons update later, when the listener's
        // onPageSelected fires.
        pager.setCurrentItem(pageIndex, true);
    }

    /**
     * Reached when Next is pressed on the last page. Subclasses may override it to do more before
     * the activity closes.
     */
    public void finishTutorial() {
        finish();
    }

    /**
     * Subclasses decide what leaving from the first page means.
     */
    public abstract void skipTutorial();
}
