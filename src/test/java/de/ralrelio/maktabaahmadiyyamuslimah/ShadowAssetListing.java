/*
 * A correction for the host, not part of the app: Robolectric 4.18.1 lists every file below an
 * asset folder with its sub-path ("book/page.htm") and no folder names, where Android lists the
 * names that lie directly in the folder, files and folders, sorted. Registered for every run in
 * robolectric.properties, this shadow keeps the first path segment of each name, once, sorted.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.TreeSet;

@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetListing extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        TreeSet<String> names = new TreeSet<>();
        for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
