/*
 * Supplies ViewPager2 with one web page fragment per inner tab of a navigation instruction, owned
 * by the host fragment's child fragment manager and lifecycle. createFragment builds each page
 * from the tab's URL and the parent instruction's parameter. It keeps only a weak reference to
 * each page, so getWebFragment can reach a page later without keeping it alive. The page count
 * follows the instruction's innerTabs list, which tabs refers to directly.
 */
package app.bottombar;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import app.ui.Edge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.alverex.android.espwebappbase.data.uiconfig.InnerTabConfig;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;

import org.json.JSONObject;

public final class InnerTabAdapter extends FragmentStateAdapter {
    public final NavigationInstruction instruction;

    public final List<InnerTabConfig> tabs;

    /**
     * Weak references by position; a page that was never created has no entry, and get returns
     * null once the fragment is collected.
     */
    public final SparseArray<WeakReference<WebViewFragmentBase>> fragmentRefs;

    public InnerTabAdapter(NavigationInstruction uiInstruction, Fragment hostFragment) {
        super(hostFragment.getChildFragmentManager(), hostFragment.getLifecycle());
        this.instruction = uiInstruction;
        this.tabs = uiInstruction.parameter.innerTabs;
        // Sized to the number of inner tabs, one slot per page.
        this.fragmentRefs = new SparseArray<>(uiInstruction.parameter.innerTabs.size());
    }

    @Override
    public final Fragment createFragment(int position) {
        try {
            // The tab instruction carries the tab URL, the type "ui", the JSON {"url": url} and
            // the parent's parameter, so every page shares the same target parameter.
            InnerTabConfig config = this.tabs.get(position);
            String url = config.url;
            JSONObject object = new JSONObject();
            object.put("url", config.url);
            NavigationTargetParameter parameter = this.instruction.parameter;
            NavigationInstruction tabInstruction = new NavigationInstruction(url, "ui", object, parameter);
            // Each page is told to adjust its Top and Bottom edges; the Edge values travel as
            // their ordinals in the AdjustedEdges int array.
            Iterable edges = SetsKt.setOf(new Edge[]{Edge.Top, Edge.Bottom});
            WebViewFragment fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("Instruction", tabInstruction);
            ArrayList<Integer> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(edges, 10));
            for (Edge edge : (Iterable<Edge>) edges) {
                list.add(edge.ordinal());
            }
            bundle.putIntArray("AdjustedEdges", CollectionsKt.toIntArray(list));
            fragment.setArguments(bundle);
            // A page created again for the same position replaces the older reference.
            this.fragmentRefs.put(position, new WeakReference<>(fragment));
            return fragment;
        } catch (Throwable thrown) {
            // A JSONException from put leaves unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null when the page was never created or has been collected.
     */
    public final WebViewFragmentBase getWebFragment(int position) {
        WeakReference<WebViewFragmentBase> ref = this.fragmentRefs.get(position);
        return ref == null ? null : ref.get();
    }

    @Override
    public final int getItemCount() {
        return this.tabs.size();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
