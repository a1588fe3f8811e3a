// Stand-in for Google Play services' OssLicensesMenuActivity (play-services-oss-licenses), which no
// registry here serves: a plain activity that lists the open-source libraries the app is built
// with and their licences, under the title that the About screen puts in f.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class OssLicensesMenuActivity extends Activity {
    public static String f;

    private static final String[] LICENSES = {
            "AndroidX, Material Components — Apache License 2.0",
            "Kotlin, kotlinx.coroutines, kotlinx.serialization — Apache License 2.0",
            "ExoPlayer, Media3 — Apache License 2.0",
            "Firebase Messaging, Google Play services — Android Software Development Kit License",
            "Dagger, Hilt — Apache License 2.0",
            "OkHttp, Okio, Retrofit — Apache License 2.0",
            "Gson — Apache License 2.0",
            "Protocol Buffers — BSD 3-Clause License",
            "Glide — BSD, MIT and Apache License 2.0",
            "Coil — Apache License 2.0",
            "Timber — Apache License 2.0",
            "PhotoView — Apache License 2.0",
            "jsoup — MIT License",
            "FFmpeg — GNU Lesser General Public License 2.1 or later",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (f != null) {
            setTitle(f);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LICENSES));
        setContentView(list);
    }
}
