/*
 * Message types for an event bus, each a small holder of one value with a static get factory that
 * wraps it. SetToolbarColour turns a hex string into a colour int. The holders for date buckets
 * and for the toolbar keep only weak references.
 */
package com.elsaren.android.thisisgalway.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.dto.LikeDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCollectionDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioTermDTO;

import java.lang.ref.WeakReference;
import java.util.List;

import org.springframework.core.NestedRuntimeException;

public class BusEvents {

    /**
     * Carries a Spring REST exception to subscribers so they can react to a failed request.
     */
    public static class RestError {

        private NestedRuntimeException exception;

        public RestError(NestedRuntimeException exception) {
            this.exception = exception;
        }

        public NestedRuntimeException getException() {
            return exception;
        }

        public static RestError get(NestedRuntimeException e) {
            return new RestError(e);
        }

    }

    /**
     * Posted by EventDateBuckets after each rebuild. The loading type says whether all events, one
     * collection or one category was loaded.
     */
    public static class EventDateBucketsChanged {

        /**
         * Values for loadingType: 1 for all events, 2 for one collection, 3 for one category.
         */
        public static int LOADED_ALL = 1;
        public static int LOADED_COLLECTION = 2;
        public static int LOADED_CATEGORY = 3;

        private int loadingType;
        /**
         * Held weakly, so a posted event, including a sticky one the bus retains, does not keep
         * the buckets alive. Readers must check get() for null.
         */
        private WeakReference<EventDateBuckets> dateBuckets;

        public EventDateBucketsChanged(EventDateBuckets dateBuckets) {
            this.dateBuckets = new WeakReference<>(dateBuckets);
        }

        public void setLoadingType(int loadingType) {
            this.loadingType = loadingType;
        }

        public int getLoadingType() {
            return loadingType;
        }

        public WeakReference<EventDateBuckets> getDateBuckets() {
            return dateBuckets;
        }

        /**
         * Also sets the loading type, which the constructor leaves at 0.
         */
        public static EventDateBucketsChanged get(EventDateBuckets dateBuckets, int loadingType) {
            EventDateBucketsChanged event = new EventDateBucketsChanged(dateBuckets);
            event.setLoadingType(loadingType);
            return event;
        }
    }

    /**
     * Text to show in the filter. getDefault carries null as the text.
     */
    public static class SetFilterText {

        private String text;

        public SetFilterText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public static SetFilterText get(String text) {
            return new SetFilterText(text);
        }

        public static SetFilterText getDefault() {
            return new SetFilterText(null);
        }

    }

    /**
     * Toolbar colour held as an ARGB int.
     */
    public static class SetToolbarColour {

        private int colour;

        public SetToolbarColour(int colour) {
            this.colour = colour;
        }

        public int getColour() {
            return colour;
        }

        public static SetToolbarColour get(int colour) {
            return new SetToolbarColour(colour);
        }

        /**
         * A missing leading # is added before parsing, so "ff8800" and "#ff8800" give the same
         * colour. Color.parseColor throws IllegalArgumentException for text it cannot parse.
         */
        public static SetToolbarColour get(String colour) {
            if (!colour.startsWith("#")) {
                colour = "#" + colour;
            }
            return new SetToolbarColour(Color.parseColor(colour));
        }

        /**
         * Falls back to the app's colorPrimary colour resource.
         */
        public static SetToolbarColour getDefault(Context context) {
            return new SetToolbarColour(context.getResources().getColor(R.color.colorPrimary));
        }

    }

    /**
     * Whether the filter's arrow should be shown.
     */
    public static class SetFilterArrowVisibility {

        private boolean visible;

        public SetFilterArrowVisibility(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }

        public static SetFilterArrowVisibility get(boolean visible) {
            return new SetFilterArrowVisibility(visible);
        }

    }

    /**
     * Whether the filter itself should be shown.
     */
    public static class SetFilterVisibility {

        private boolean visible;

        public SetFilterVisibility(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }

        public static SetFilterVisibility get(boolean visible) {
            return new SetFilterVisibility(visible);
        }

    }

    /**
     * Carries the PortfolioCategoryDTO chosen in the see-and-do screen.
     */
    public static class SeeAndDoCategorySelected {

        private PortfolioCategoryDTO category;

        public SeeAndDoCategorySelected(PortfolioCategoryDTO category) {
            this.category = category;
        }

        public PortfolioCategoryDTO getCategory() {
            return category;
        }

        public static SeeAndDoCategorySelected get(PortfolioCategoryDTO category) {
            return new SeeAndDoCategorySelected(category);
        }

    }

    /**
     * Carries the chosen portfolio collection.
     */
    public static class PortfolioCollectionSelected {

        private PortfolioCollectionDTO collection;

        public PortfolioCollectionSelected(PortfolioCollectionDTO collection) {
            this.collection = collection;
        }

        public PortfolioCollectionDTO getCollection() {
            return collection;
        }

        public static PortfolioCollectionSelected get(PortfolioCollectionDTO collection) {
            return new PortfolioCollectionSelected(collection);
        }

    }

    /**
     * Carries the new portfolio term.
     */
    public static class PortfolioTermChanged {

        private PortfolioTermDTO term;

        public PortfolioTermChanged(PortfolioTermDTO term) {
            this.term = term;
        }

        public PortfolioTermDTO getTerm() {
            return term;
        }

        public static PortfolioTermChanged get(PortfolioTermDTO term) {
            return new PortfolioTermChanged(term);
        }


    }

    /**
     * Carries the new portfolio category.
     */
    public static class PortfolioCategoryChanged {

        private PortfolioCategoryDTO category;

        public PortfolioCategoryChanged(PortfolioCategoryDTO category) {
            this.category = category;
        }

        public PortfolioCategoryDTO getCategory() {
            return category;
        }

        public static PortfolioCategoryChanged get(PortfolioCategoryDTO category) {
            return new PortfolioCategoryChanged(category);
        }
    }


    /**
     * Carries the current likes. The list is stored as passed, so later changes to it are seen by
     * receivers.
     */
    public static class LikesChanged {

        private List<LikeDTO> likes;

        public LikesChanged(List<LikeDTO> likes) {
            this.likes = likes;
        }

        public List<LikeDTO> getLikes() {
            return likes;
        }

        public static LikesChanged get(List<LikeDTO> likes) {
            return new LikesChanged(likes);
        }
    }

    /**
     * Keeps only the collection's id and name, not the DTO itself.
     */
    public static class EventCollectionSelected {

        private int collectionId;
        private String collectionName;

        public EventCollectionSelected(int collectionId, String collectionName) {
            this.collectionId = collectionId;
            this.collectionName = collectionName;
        }

        public int getCollectionId() {
            return collectionId;
        }

        public String getName() {
            return collectionName;
        }

        /**
         * Takes the id and title from the DTO; getName returns that title.
         */
        public static EventCollectionSelected get(EventCollectionDTO collection) {
            return new EventCollectionSelected(collection.getId(), collection.getTitle());
        }

        public static EventCollectionSelected get(int collectionId, String collectionTitle) {
            return new EventCollectionSelected(collectionId, collectionTitle);
        }

    }

    /**
     * Category identified by its name string.
     */
    public static class EventCategoryChanged {

        private String category;

        public EventCategoryChanged(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }

        public static EventCategoryChanged get(String category) {
            return new EventCategoryChanged(category);
        }
    }

    /**
     * Which switcher screen is now visible. getVisibleScreen returns one of the SCREEN_ constants,
     * 0 to 2.
     */
    public static class SwitcherScreenChanged {

        public static final int SCREEN_SEE_DO = 0;
        public static final int SCREEN_WHATS_ON = 1;
        public static final int SCREEN_PORTFOLIO = 2;

        private int visibleScreen;

        public SwitcherScreenChanged(int screen) {
            this.visibleScreen = screen;
        }

        public int getVisibleScreen() {
            return visibleScreen;
        }

        public static SwitcherScreenChanged get(int screen) {
            return new SwitcherScreenChanged(screen);
        }

    }

    /**
     * Holds the clicked toolbar weakly, so the event does not keep the view alive. get() may
     * return null.
     */
    public static class ToolbarCategoriesClicked {

        private WeakReference<Toolbar> toolbar;

        public ToolbarCategoriesClicked(Toolbar toolbar) {
            this.toolbar = new WeakReference<>(toolbar);
        }

        public WeakReference<Toolbar> getToolbar() {
            return toolbar;
        }

        public static ToolbarCategoriesClicked get(Toolbar toolbar) {
            return new ToolbarCategoriesClicked(toolbar);
        }
    }

}
