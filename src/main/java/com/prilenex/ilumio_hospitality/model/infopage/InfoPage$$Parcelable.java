/*
 * Wraps an InfoPage so it can travel in an Android Parcel through Parceler's ParcelWrapper
 * interface. writeToParcel writes the page's fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must change together.
 * Nested child pages are written by writeInfoPage and read by readInfoPage, which call themselves
 * for deeper levels. Actions are handled by writeInfoPageAction and readInfoPageAction. The
 * wrapped page is the class's only state, and getParcel hands it back after either construction
 * path.
 */
package com.prilenex.ilumio_hospitality.model.infopage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;

public class InfoPage$$Parcelable
    implements Parcelable, ParcelWrapper<InfoPage>
{

    /**
     * Set by both constructors and returned by getParcel; writeToParcel dereferences it, so it
     * must be non-null when the wrapper is written.
     */
    private InfoPage infoPage;

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the wrapper from a
     * Parcel.
     */
    public static final Creator$$0 CREATOR = new Creator$$0();

    /**
     * Stores the reference as given, so changes made to the page before writeToParcel are included
     * in what gets written.
     */
    public InfoPage$$Parcelable(InfoPage page) {
        infoPage = page;
    }

    // Lists are written as a size (-1 for null) followed by elements, each prefixed by -1 (null) or 1
    public InfoPage$$Parcelable(Parcel parcel) {
        // Fields are assigned directly, which works because InfoPage's fields are protected and
        // this class is in the same package; the read sequence must match writeToParcel field for
        // field.
        infoPage = new InfoPage();
        InfoPage page = infoPage;
        page.titlePl = parcel.readString();
        page.backgroundUrl = parcel.readString();
        page.descriptionEn = parcel.readString();
        page.titleDe = parcel.readString();
        page.thumbnailTitleEn = parcel.readString();
        page.thumbnailTitlePl = parcel.readString();
        // A negative count restores null, and zero gives an empty list, so null and empty stay
        // distinct after a round trip: -1 yields null and 0 yields a new empty ArrayList.
        int pageCount = parcel.readInt();
        List<InfoPage> pages;
        if ( pageCount < 0 ) {
            pages = null;
        } else {
            pages = new ArrayList<InfoPage>();
            for (int index = 0; index < pageCount; index++) {
                InfoPage child;
                // Only -1 means a null entry; any other value, including the 1 written by
                // writeToParcel, means a full nested page follows.
                if ( parcel.readInt() == -1 ) {
                    child = null;
                } else {
                    child = readInfoPage(parcel);
                }
                pages.add(child);
            }
        }
        page.pages = pages;
        page.titleEn = parcel.readString();
        page.thumbnailTitleDe = parcel.readString();
        page.descriptionDe = parcel.readString();
        // id is an int read between two strings; moving it would shift every later read.
        page.id = parcel.readInt();
        page.descriptionPl = parcel.readString();
        // Actions use the same count-then-marker layout as pages, with each non-null entry being
        // the five action strings.
        int actionCount = parcel.readInt();
        List<InfoPageAction> actions;
        if ( actionCount < 0 ) {
            actions = null;
        } else {
            actions = new ArrayList<InfoPageAction>();
            for (int index = 0; index < actionCount; index++) {
                InfoPageAction action;
                if ( parcel.readInt() == -1 ) {
                    action = null;
                } else {
                    action = readInfoPageAction(parcel);
                }
                actions.add(action);
            }
        }
        page.actions = actions;
        // order and thumbnailUrl are the last two values, matching the tail of writeToParcel.
        page.order = parcel.readInt();
        page.thumbnailUrl = parcel.readString();
    }

    /**
     * Reads the five action strings in the order writeInfoPageAction writes them, which is also
     * the order InfoPageAction$$Parcelable uses.
     */
    private InfoPageAction readInfoPageAction(Parcel parcel) {
        InfoPageAction action = new InfoPageAction();
        InfoPageAction target = action;
        target.nameDe = parcel.readString();
        target.contentValue = parcel.readString();
        target.namePl = parcel.readString();
        target.nameEn = parcel.readString();
        target.contentType = parcel.readString();
        return action;
    }

    /**
     * Repeats the constructor's read sequence for a new instance so nested pages can be read at
     * any depth; a change to the field order must be made here, in the constructor, and in both
     * write methods.
     */
    private InfoPage readInfoPage(Parcel parcel) {
        InfoPage page = new InfoPage();
        InfoPage target = page;
        target.titlePl = parcel.readString();
        target.backgroundUrl = parcel.readString();
        target.descriptionEn = parcel.readString();
        target.titleDe = parcel.readString();
        target.thumbnailTitleEn = parcel.readString();
        target.thumbnailTitlePl = parcel.readString();
        int pageCount = parcel.readInt();
        List<InfoPage> pages;
        if ( pageCount < 0 ) {
            pages = null;
        } else {
            pages = new ArrayList<InfoPage>();
            for (int index = 0; index < pageCount; index++) {
                InfoPage child;
                if ( parcel.readInt() == -1 ) {
                    child = null;
                } else {
                    child = readInfoPage(parcel);
                }
                pages.add(child);
            }
        }
        target.pages = pages;
        target.titleEn = parcel.readString();
        target.thumbnailTitleDe = parcel.readString();
        target.descriptionDe = parcel.readString();
        target.id = parcel.readInt();
        target.descriptionPl = parcel.readString();
        int actionCount = parcel.readInt();
        List<InfoPageAction> actions;
        if ( actionCount < 0 ) {
            actions = null;
        } else {
            actions = new ArrayList<InfoPageAction>();
            for (int index = 0; index < actionCount; index++) {
                InfoPageAction action;
                if ( parcel.readInt() == -1 ) {
                    action = null;
                } else {
                    action = readInfoPageAction(parcel);
                }
                actions.add(action);
            }
        }
        target.actions = actions;
        target.order = parcel.readInt();
        target.thumbnailUrl = parcel.readString();
        return page;
    }

    /**
     * Returns the same instance that was passed in or built from the parcel, not a copy.
     */
    public InfoPage getParcel() {
        return infoPage;
    }

    /**
     * Writes the top-level page; its layout must mirror the Parcel constructor exactly.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        InfoPage page = infoPage;
        parcel.writeString(page.titlePl);
        parcel.writeString(page.backgroundUrl);
        parcel.writeString(page.descriptionEn);
        parcel.writeString(page.titleDe);
        parcel.writeString(page.thumbnailTitleEn);
        parcel.writeString(page.thumbnailTitlePl);
        // A null list is written as -1 with no elements after it. For example, a list [pageA,
        // null] is written as 2, then 1 followed by pageA's fields, then -1.
        if ( page.pages == null ) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(page.pages.size());
            for (InfoPage child : page.pages) {
                if ( child == null ) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeInfoPage(child, parcel, flags);
                }
            }
        }
        parcel.writeString(page.titleEn);
        parcel.writeString(page.thumbnailTitleDe);
        parcel.writeString(page.descriptionDe);
        // Written as an int in the middle of the string fields, matching the read side.
        parcel.writeInt(page.id);
        parcel.writeString(page.descriptionPl);
        // Actions follow the same layout, with -1 for a null list and a marker of -1 or 1 before
        // each entry.
        if ( page.actions == null ) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(page.actions.size());
            for (InfoPageAction action : page.actions) {
                if ( action == null ) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeInfoPageAction(action, parcel, flags);
                }
            }
        }
        parcel.writeInt(page.order);
        parcel.writeString(page.thumbnailUrl);
    }

    /**
     * Writes exactly the five strings that readInfoPageAction expects, in the same order.
     */
    private void writeInfoPageAction(InfoPageAction action, Parcel parcel, int flags) {
        InfoPageAction source = action;
        parcel.writeString(source.nameDe);
        parcel.writeString(source.contentValue);
        parcel.writeString(source.namePl);
        parcel.writeString(source.nameEn);
        parcel.writeString(source.contentType);
    }

    /**
     * Writes a nested page in the same layout as writeToParcel and calls itself for each non-null
     * child, so the whole tree under the top page is written depth-first.
     */
    private void writeInfoPage(InfoPage page, Parcel parcel, int flags) {
        InfoPage source = page;
        parcel.writeString(source.titlePl);
        parcel.writeString(source.backgroundUrl);
        parcel.writeString(source.descriptionEn);
        parcel.writeString(source.titleDe);
        parcel.writeString(source.thumbnailTitleEn);
        parcel.writeString(source.thumbnailTitlePl);
        if ( source.pages == null ) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(source.pages.size());
            for (InfoPage child : source.pages) {
                if ( child == null ) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeInfoPage(child, parcel, flags);
                }
            }
        }
        parcel.writeString(source.titleEn);
        parcel.writeString(source.thumbnailTitleDe);
        parcel.writeString(source.descriptionDe);
        parcel.writeInt(source.id);
        parcel.writeString(source.descriptionPl);
        if ( source.actions == null ) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(source.actions.size());
            for (InfoPageAction action : source.actions) {
                if ( action == null ) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeInfoPageAction(action, parcel, flags);
                }
            }
        }
        parcel.writeInt(source.order);
        parcel.writeString(source.thumbnailUrl);
    }

    /**
     * Zero reports that the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of the
     * requested size with every slot null.
     */
    static final class Creator$$0 implements Parcelable.Creator<InfoPage$$Parcelable> {
        public InfoPage$$Parcelable createFromParcel(Parcel parcel) {
            return new InfoPage$$Parcelable(parcel);
        }

        public InfoPage$$Parcelable[] newArray(int size) {
            return new InfoPage$$Parcelable[size];
        }
    }
}
