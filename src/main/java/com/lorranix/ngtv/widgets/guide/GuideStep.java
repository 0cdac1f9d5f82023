/*
 * An immutable Parcelable value for a tutorial slide, filled only through Builder and read through
 * its getters. The GuideStep constructor that build() calls copies the builder's fields once and
 * renames them on the way: image becomes mainImage, hasAdditional becomes outlined, gravity
 * becomes titleGravity and position becomes bannerVisibility. The same seven fields go through
 * writeToParcel and the Parcel constructor in one fixed order, so a slide can be put into a Bundle
 * or an Intent and read back.
 */
package com.lorranix.ngtv.widgets.guide;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * One tutorial slide: title, content, main image and an optional additional image. A slide with an
 * additional image shows its main image outlined; only a slide given a position shows the banner
 * (the position is the banner's visibility, View.VISIBLE for the first slide).
 */
public class GuideStep implements Parcelable {
    private final String title;
    private final String content;
    private final int mainImage;
    private final int additionalImage;
    /**
     * Set from hasAdditional, not from additionalImage, so a slide can be outlined with
     * additionalImage 0, or not outlined with an additional image set.
     */
    private final boolean outlined;
    private final int titleGravity;
    private final int bannerVisibility;

    private GuideStep(Builder builder) {
        title = builder.title;
        content = builder.content;
        mainImage = builder.image;
        additionalImage = builder.additionalImage;
        outlined = builder.hasAdditional;
        titleGravity = builder.gravity;
        bannerVisibility = builder.position;
    }

    /**
     * Reads fields in the order writeToParcel writes them; moving a line in one method and not the
     * other shifts every later field.
     */
    private GuideStep(Parcel in) {
        title = in.readString();
        content = in.readString();
        mainImage = in.readInt();
        additionalImage = in.readInt();
        // Booleans travel as ints: true is written as 1 and false as 0, and any nonzero value
        // reads back as true.
        outlined = in.readInt() != 0;
        titleGravity = in.readInt();
        bannerVisibility = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getMainImage() {
        return mainImage;
    }

    public int getAdditionalImage() {
        return additionalImage;
    }

    public boolean isOutlined() {
        return outlined;
    }

    public int getTitleGravity() {
        return titleGravity;
    }

    public int getBannerVisibility() {
        return bannerVisibility;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(mainImage);
        dest.writeInt(additionalImage);
        dest.writeInt(outlined ? 1 : 0);
        dest.writeInt(titleGravity);
        dest.writeInt(bannerVisibility);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the CONTENTS_FILE_DESCRIPTOR flag is not set.
        return 0;
    }

    /**
     * A Parcelable type must expose this static field named CREATOR for Parcel to rebuild it.
     */
    public static final Creator<GuideStep> CREATOR = new Creator<GuideStep>() {
        @Override
        public GuideStep createFromParcel(Parcel in) {
            return new GuideStep(in);
        }

        @Override
        public GuideStep[] newArray(int size) {
            // An array of the given size with every slot null.
            return new GuideStep[size];
        }
    };

    /**
     * Unset parts: no text, no images (0), not outlined, gravity 0 (centred) and no banner.
     */
    public static class Builder {
        private String title;
        private String content;
        private int image;
        private int additionalImage;
        private boolean hasAdditional;
        private int gravity;
        private int position = View.GONE;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder image(int image) {
            this.image = image;
            return this;
        }

        public Builder additionalImage(int additionalImage) {
            this.additionalImage = additionalImage;
            return this;
        }

        public Builder hasAdditional(boolean hasAdditional) {
            this.hasAdditional = hasAdditional;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        /**
         * Each build makes a new slide that copies the builder's values, so the builder can be
         * changed and built again without touching earlier slides.
         */
        public GuideStep build() {
            return new GuideStep(this);
        }
    }
}
