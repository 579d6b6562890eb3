/*
 * Loads the Agency FB fonts from assets and caches them by name, so each font file is read at most
 * once per process. chooseTypeface maps a family index and a Typeface style to one of three font
 * names and loads that font through getTypeface.
 */
package com.calrira.sportquiz.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontHelper
{
    /**
     * Agency FB fonts names.
     */
    public static final String AGENCY_FB_LIGHT = "AgencyFB-Light";
    public static final String AGENCY_FB_REGULAR = "AgencyFB-Regular";
    public static final String AGENCY_FB_BOLD = "AgencyFB-Bold";

    /**
     * For example, "AgencyFB-Bold" becomes "fonts/AgencyFB-Bold.ttf".
     */
    private static final String FONT_PATH = "fonts/%s.ttf";

    /**
     * Shared by all callers; entries are never removed, so a loaded Typeface lives as long as the
     * process.
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    /**
     * Creates a typeface object from the font file in assets.
     *
     * @param context is the application context.
     * @param name is the font file name.
     *
     * @return a Typeface object.
     */
    public static Typeface getTypeface(Context context, String name)
    {
        // Holding the lock across the check, put and get keeps two threads from both loading the
        // same font file.
        synchronized (cache)
        {
            if (!cache.containsKey(name))
            {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format(FONT_PATH, name));

                cache.put(name, typeface);
            }

            return cache.get(name);
        }
    }

    /**
     * Maps a font family index (0 or 1) and a typeface style to an Agency FB font.
     * Returns null for any other combination.
     */
    public static Typeface chooseTypeface(Context context, int fontFamily, int fontStyle)
    {
        Typeface typeface = null;

        switch(fontFamily)
        {
            // Family 0: only BOLD uses the bold file; NORMAL, ITALIC and BOLD_ITALIC all fall back
            // to the regular file.
            case 0:

                switch(fontStyle)
                {
                    case Typeface.NORMAL:

                        typeface = getTypeface(context, AGENCY_FB_REGULAR);

                        break;

                    case Typeface.BOLD:

                        typeface = getTypeface(context, AGENCY_FB_BOLD);

                        break;

                    case Typeface.ITALIC:

                        typeface = getTypeface(context, AGENCY_FB_REGULAR);

                        break;

                    case Typeface.BOLD_ITALIC:

                        typeface = getTypeface(context, AGENCY_FB_REGULAR);

                        break;
                }

                break;

            // Family 1: every style maps to the light file, so (1, BOLD) gives the light font as
            // well.
            case 1:

                switch(fontStyle)
                {
                    case Typeface.NORMAL:

                        typeface = getTypeface(context, AGENCY_FB_LIGHT);

                        break;

                    case Typeface.BOLD:

                        typeface = getTypeface(context, AGENCY_FB_LIGHT);

                        break;

                    case Typeface.ITALIC:

                        typeface = getTypeface(context, AGENCY_FB_LIGHT);

                        break;

                    case Typeface.BOLD_ITALIC:

                        typeface = getTypeface(context, AGENCY_FB_LIGHT);

                        break;
                }

                break;
        }

        return typeface;
    }
}
