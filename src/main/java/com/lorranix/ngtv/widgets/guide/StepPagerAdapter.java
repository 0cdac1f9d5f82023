/*
 * Builds one StepFragment per GuideStep, reading from the list it was handed. Because it keeps
 * that same list object, steps the caller appends appear once notifyDataSetChanged is called.
 */
package com.lorranix.ngtv.widgets.guide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class StepPagerAdapter extends FragmentStatePagerAdapter {
    private List<GuideStep> steps;

    public StepPagerAdapter(FragmentManager fm, List<GuideStep> steps) {
        super(fm);
        this.steps = steps;
    }

    @Override
    public Fragment getItem(int i) {
        // Called only when the pager needs a fragment for position i, so i stays within 0 to
        // getCount()-1.
        return StepFragment.newInstance(steps.get(i));
    }

    @Override
    public int getCount() {
        return steps.size();
    }
}
