/*
 * Chooses and applies the app's UI language. On first start, setDefaultLanguageIfFirstStart turns
 * the device locale into a stored language name and then records that a choice was made.
 * setLanguage maps the stored name back to a locale code and applies it to the given context's
 * resources.
 */
package com.calrira.sportquiz.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.calrira.sportquiz.app.SportQuiz;

import java.util.Locale;

public class LanguageHelper
{
    public static void setDefaultLanguageIfFirstStart()
    {
        // Runs only once, because the language-set flag is written at the end of this block.
        if(!SportQuiz.Preferences.getLanguageSet())
        {
            Locale locale = Locale.getDefault();

            // A device language of "sr" or "hr" selects Serbian; any other language, such as "de",
            // falls through to English.
            if(locale.getLanguage().equals(SportQuiz.Language.Code.SERBIAN) || locale.getLanguage().equals(SportQuiz.Language.Code.CROATIAN))
            {
                SportQuiz.Preferences.setLanguage(SportQuiz.Language.Name.SERBIAN);
            }
            else if(locale.getLanguage().equals(SportQuiz.Language.Code.ENGLISH))
            {
                SportQuiz.Preferences.setLanguage(SportQuiz.Language.Name.ENGLISH);
            }
            else
            {
                SportQuiz.Preferences.setLanguage(SportQuiz.Language.Name.ENGLISH);
            }

            SportQuiz.Preferences.setLanguageSet(true);
        }
    }

    public static void setLanguage(Context context)
    {
        // Any stored name other than Serbian, compared without case, results in "en".
        String language = SportQuiz.Language.Code.ENGLISH;

        if(SportQuiz.Preferences.getLanguage().equalsIgnoreCase(SportQuiz.Language.Name.SERBIAN))
        {
            language = SportQuiz.Language.Code.SERBIAN;
        }

        Resources resources = context.getResources();

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        Configuration configuration = resources.getConfiguration();

        // Changes the configuration of this context's resources, so only resources loaded from it
        // afterwards use the new locale.
        configuration.locale = new Locale(language);

        resources.updateConfiguration(configuration, displayMetrics);
    }
}
