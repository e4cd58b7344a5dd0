/*
 * Robolectric tests that load the app's packaged resources through both R classes and check them:
 * each R constant resolves to a resource name under the app package, the manifest label, icon and
 * theme match their resources, the three themes are full screen with only the translucent one
 * translucent, two XML files parse to their expected root tags, and each layout inflates with the
 * views named for it. JUnit builds a new instance for each test, so each test gets its own context
 * and Resources fields.
 */
package com.lt.adnew_ltbidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loads the packaged resources through both R classes, as the game and the SDK code would. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyConstantOfBothRClassesNamesItsResource() throws Exception
    {
        // Both R classes are checked against one package prefix, so a constant from the second
        // class must also name a resource packaged under com.lt.adnew_ltbidding; a nested class
        // such as R.string gives the simple name "string", forming names like
        // "com.lt.adnew_ltbidding:string/app_name".
        for (Class<?> r : new Class<?>[] {R.class, com.telrelix.utils.R.class})
            for (Class<?> type : r.getClasses())
                for (Field f : type.getFields())
                    assertEquals("com.lt.adnew_ltbidding:" + type.getSimpleName() + "/" + f.getName(),
                            res.getResourceName(f.getInt(null)));
    }

    @Test
    public void manifestJoinsTheApplication()
    {
        ApplicationInfo info = context.getApplicationInfo();
        // loadLabel resolves the manifest label through the package manager, so this ties the
        // manifest label to the string resource.
        assertEquals(res.getString(R.string.app_name), info.loadLabel(context.getPackageManager()).toString());
        assertEquals(R.mipmap.app_icon, info.icon);
        assertEquals(R.style.UnityThemeSelector, info.theme);
    }

    @Test
    public void themesAreFullScreenAndOnlyTheTranslucentOneIsTranslucent()
    {
        // The order here fixes the TypedArray indexes read below: 0 is translucency, 1 is no-title
        // and 2 is fullscreen.
        int[] attrs = {android.R.attr.windowIsTranslucent, android.R.attr.windowNoTitle, android.R.attr.windowFullscreen};
        for (int style : new int[] {R.style.BaseUnityTheme, R.style.UnityThemeSelector,
                com.telrelix.utils.R.style.UnityThemeSelector_Translucent})
        {
            // A fresh theme for each style stops attributes applied for one style from carrying
            // into the next check.
            Resources.Theme theme = res.newTheme();
            theme.applyStyle(style, true);
            TypedArray a = theme.obtainStyledAttributes(attrs);
            // A missing attribute reads as false, so every style other than the translucent one
            // must leave translucency unset or false.
            assertEquals(style == R.style.UnityThemeSelector_Translucent, a.getBoolean(0, false));
            assertEquals(true, a.getBoolean(1, false) && a.getBoolean(2, false));
        }
    }

    @Test
    public void xmlFilesParseToTheirRootElement() throws Exception
    {
        assertEquals("network-security-config", root(R.xml.network_security_config));
        assertEquals("paths", root(com.telrelix.utils.R.xml.ywfile_paths));
    }

    private String root(int id) throws Exception
    {
        XmlResourceParser parser = res.getXml(id);
        int event;
        // Skips START_DOCUMENT and any other events before the first start tag; with no start tag
        // the loop stops at END_DOCUMENT, where getName returns null and the comparison fails.
        do event = parser.next(); while (event != XmlResourceParser.START_TAG && event != XmlResourceParser.END_DOCUMENT);
        return parser.getName();
    }

    /** Every layout inflates and holds the views its dialog looks up; every id stands in some layout. */
    @Test
    public void layoutsInflateWithTheViewsTheirDialogsFind() throws Exception
    {
        String tips = "tips_title tips_colse tips_body tips_button";
        String cert = "ltcertifiaction_header ltcertifiaction_close ltcertifiaction_edit_account ltcertifiaction_cid"
                + " ltcertifiaction_btn_submit";
        String quick = "ltpay_title ltlogin_quickregister_body ltlogin_start_game ltlogin_quick_reg ltlogin_guestmode";
        // Maps each layout to a space-separated list of id names its views must hold; Map.of
        // throws on a duplicate key, so two entries with the same layout constant fail at this
        // point.
        Map<Integer, String> held = Map.of(
            R.layout.gsdk_webview_dialog,
            "gsdk_webview_but gsdk_webview_id_refresh gsdk_webview_id_backgame gsdk_webview_context",
            R.layout.jsdk_base_tips_dialog, tips,
            R.layout.ltpay_layout_tips, "ltpay_header " + tips,
            R.layout.ltpay_layout_certifiaction, cert,
            R.layout.ltpay_layout_certifiaction2, cert,
            R.layout.ltpay_layout_certifiaction3, cert,
            R.layout.ltpay_layout_login, "ltlogin_header ltlogin_edit_account ltlogin_edit_password"
                + " ltlogin_getVerification_Code ltlogin_btn_login ltlogin_guest_mode ltlogin_quick_register",
            R.layout.ltpay_layout_quickregister, quick,
            R.layout.ltpay_layout_tip_quickregister, quick,
            R.layout.ltpay_layout_tips2, "ltprevent_title ltprevent_content ltprevent_commit");
        LayoutInflater inflater = LayoutInflater.from(context);
        Set<String> found = new HashSet<>();
        for (Map.Entry<Integer, String> layout : held.entrySet())
        {
            // A null parent is enough here, since only the view tree is needed for the lookups.
            View root = inflater.inflate(layout.getKey(), null);
            for (String name : layout.getValue().split(" "))
            {
                // A name with no matching id field throws NoSuchFieldException and fails the test;
                // a view that is not found fails with the id name as the message.
                assertNotNull(name, root.findViewById(com.telrelix.utils.R.id.class.getField(name).getInt(null)));
                found.add(name);
            }
        }
        // found only gains names that resolved to fields, so matching sizes means every id is
        // used; a name shared by layouts counts once, so the four tips names add four entries, not
        // eight.
        assertEquals(R.layout.class.getFields().length, held.size());
        assertEquals(com.telrelix.utils.R.id.class.getFields().length, found.size());
    }
}
