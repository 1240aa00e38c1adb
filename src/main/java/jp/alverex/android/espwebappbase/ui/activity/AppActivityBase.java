/*
 * Hosts a stack of AppFragmentBase pages in one FragmentContainerView and tracks which one is
 * current. Back presses, toolbar navigation and the close methods all end in popping
 * FragmentManager back stack entries. Before a pop, the current page gets onBeforeClose.
 * stackRoots holds named back stack entries, each starting a nested stack; the last one is dropped
 * when the entry being closed is that root. Activity and camera requests go through two launchers
 * registered at construction and stay in pendingRequests until removeRequestsIf drops them.
 * Actions queued in pendingActions run and are cleared on each resume, under lock.
 */
package jp.alverex.android.espwebappbase.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import kotlin.collections.CollectionsKt;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.Lazy;
import kotlin.Unit;

import events.EventSender;

import app.bottombar.AppFragmentBase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.LazyKt;

import logging.Logger;

import kotlin.ranges.RangesKt;

import launcher.ActivityLaunchRequest;
import launcher.CameraLaunchRequest;

import requests.LaunchRequest;
import requests.BackStackListener;
import requests.NavigateResultCallback;
import requests.TakePictureResultCallback;

import kotlin.jvm.internal.Lambda;

import tasks.RedirectRunnable;

public class AppActivityBase extends AppCompatActivity {

    /**
     * The page that last became active through handleFragmentChange. It is null until the first
     * page is set and is only ever replaced by a non-null page.
     */
    public AppFragmentBase currentFragment;
    public final EmptyState containerLock = new EmptyState();
    /**
     * Every dialog shown through showDialog uses this one tag.
     */
    public final String dialogFragmentTag = "dialog_fragment_in_showing";
    /**
     * The container view is looked up once, on first read, so it should not be read before
     * onCreate has set the layout.
     */
    public final Lazy containerProvider;
    public final Handler mainHandler;
    public final String logTag = "AppActivityBase";
    /**
     * Added in onCreate and removed in onDestroy, so back stack changes are reported only between
     * those two calls.
     */
    public final BackStackListener lifecycleCallbacks;
    /**
     * Both launchers are registered in the constructor because the Activity Result API requires
     * registration before the activity reaches the started state.
     */
    public final ActivityResultLauncher<Intent> activityLauncher;
    public final ActivityResultLauncher<Uri> cameraLauncher;
    /**
     * Holds every request given to launchRequest, including ones neither launcher handles. Entries
     * leave only through removeRequestsIf.
     */
    public final ArrayList pendingRequests;
    /**
     * StackRootData entries in push order. The last one is the root of the current stack and is
     * matched against back stack entries by name.
     */
    public final ArrayList stackRoots;
    /**
     * Holds Function0 actions to run on the next onResume. Access is guarded by lock.
     */
    public final ArrayList pendingActions;
    public final Object lock = new Object();

    public AppActivityBase() {
        final class ContainerViewLookup extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                return AppActivityBase.this.findViewById(
                        io.oneqr.android.app.smartcooler.R.id.appActivityBaseContainerView);
            }

            public ContainerViewLookup() {
                super(0);
            }
        }
        containerProvider = LazyKt.lazy(new ContainerViewLookup());
        mainHandler = new Handler(Looper.getMainLooper());
        lifecycleCallbacks = new BackStackListener(this);
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new NavigateResultCallback(this));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new TakePictureResultCallback(this));
        pendingRequests = new ArrayList<>();
        stackRoots = new ArrayList<>();
        pendingActions = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(io.oneqr.android.app.smartcooler.R.layout.esp_app_base_activity);
        int sdkInt = Build.VERSION.SDK_INT;
        // On R and later, the window stops fitting system windows, so content draws behind the
        // system bars. Older platforms get the same result through the flags set below.
        if (sdkInt >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        }
        ViewGroup containerView = findViewById(
                io.oneqr.android.app.smartcooler.R.id.appActivityBaseContainerView);
        // The layout must supply a FragmentContainerView; any other view type fails fast here.
        if (!(containerView instanceof FragmentContainerView)) {
            throw new IllegalStateException("Please set the containerViewResId to an instance fo FragmentContainerView");
        }
        if (sdkInt < Build.VERSION_CODES.R) {
            // Lay out behind the status bar on older platforms
            ((FragmentContainerView) containerView).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getSupportFragmentManager().addOnBackStackChangedListener(lifecycleCallbacks);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().removeOnBackStackChangedListener(lifecycleCallbacks);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        // Stores the newest intent so later getIntent calls see it. A null intent keeps the
        // previous one.
        setIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        synchronized (lock) {
            // Actions run in insertion order, and the list is cleared only after the loop
            // finishes.
            if (!pendingActions.isEmpty()) {
                for (Function0 action : (ArrayList<Function0>) pendingActions) {
                    action.invoke();
                }
                pendingActions.clear();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        AppFragmentBase fragment = currentFragment;
        // Only a closable current page has its stack root trimmed and gets onBeforeClose. The
        // system back handling below runs in every case.
        if (fragment != null && fragment.isClosable()) {
            updateStackRootsOnClose();
            AppFragmentBase current = currentFragment;
            if (current != null) {
                current.onBeforeClose();
            }
        }

        super.onBackPressed();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation takes the same path as the back key, then returns the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void showDialog(DialogFragment dialogFragment) {
        dialogFragment.show(getSupportFragmentManager(), dialogFragmentTag);
    }

    // The back and close buttons of a page's toolbar take the path of the back key.
    public final void navigateBack() {
        onBackPressed();
    }

    public final ViewGroup getContainerView() {
        return (ViewGroup) containerProvider.getValue();
    }

    // Sets the first page of the container, outside the back stack, and makes it current.
    public final void createAndSetContainerFragment(AppFragmentBase fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(io.oneqr.android.app.smartcooler.R.id.appActivityBaseContainerView, fragment).commit();
        handleFragmentChange(fragment);
    }

    public final void updateStackRootsOnClose() {
        // Example: with stackRoots [A, B] and the top back stack entry named B, closing it leaves
        // [A]. If the top entry is C, sitting above B, nothing changes.
        StackRootData root = (StackRootData) CollectionsKt.lastOrNull(stackRoots);
        String rootName = root == null ? null : root.backStackName;
        if (rootName == null) {
            Logger.log(logTag, "updateStackRootsOnClosingCurrentFragment(): no roots data found", 0, false, 12);
            return;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (Objects.equals(supportFragmentManager.getBackStackEntryAt(
                supportFragmentManager.getBackStackEntryCount() - 1).getName(), rootName)) {
            CollectionsKt.removeLast(stackRoots);
            String details = "The target is the root of the current stack. After updating, stackRoots.count="
                    + stackRoots.size();
            Logger.log(logTag, "updateStackRootsOnClosingCurrentFragment(): " + details, 0, false, 12);
        }
    }

    public final <Input, Result> void launchRequest(LaunchRequest<Input, Result> request) {
        // The request is recorded before the type check, so a request of another type is kept but
        // never launched.
        pendingRequests.add(request);
        ActivityResultLauncher launcher;
        LaunchRequest typedRequest;
        if (request instanceof ActivityLaunchRequest) {
            launcher = activityLauncher;
            typedRequest = (ActivityLaunchRequest) request;
        } else {
            if (!(request instanceof CameraLaunchRequest)) {
                return;
            }
            launcher = cameraLauncher;
            typedRequest = (CameraLaunchRequest) request;
        }
        // The launcher is chosen by request type and receives the request's own input.
        launcher.launch(typedRequest.input);
    }

    public final void handleFragmentChange(AppFragmentBase fragment) {
        // The previous page is told it is inactive before the new one is made active. A null
        // argument deactivates the previous page but leaves currentFragment pointing at it.
        Logger.log(logTag, "handleFragmetChange(): before change. current=" + currentFragment, 0, false, 12);
        AppFragmentBase previous = currentFragment;
        if (previous != null) {
            previous.onBecomeInactive();
        }
        if (fragment != null) {
            currentFragment = fragment;
            fragment.onBecomeActive();
        }
        Logger.log(logTag, "handleFragmentChange(): current fragment=" + fragment, 0, false, 12);
        String details = "stackRoots.count=" + stackRoots.size();
        Logger.log(logTag, "handleFragmentChange(): " + details, 0, false, 12);
    }

    public final void closeCurrentPage(String redirectUrl) {
        Logger.log(logTag, "closeCurrentPage(): redirectUrl=" + redirectUrl, 0, false, 12);
        AppFragmentBase fragment = currentFragment;
        // The stack root is trimmed only for a closable page, but one entry is popped whether or
        // not the page is closable.
        if (fragment != null && fragment.isClosable()) {
            updateStackRootsOnClose();
        }
        closePages(1, redirectUrl);
    }

    public final void closeAllPages(String redirectUrl) {
        String message = "closeAllPages(): current fragment count: "
                + getSupportFragmentManager().getBackStackEntryCount()
                + ". stackRoots is cleared. redirectUlr=" + redirectUrl;
        Logger.log(logTag, message, 0, false, 12);
        // All roots are discarded, since every entry is popped. With N entries, closePages(N) pops
        // from index 0 inclusive.
        stackRoots.clear();
        closePages(getSupportFragmentManager().getBackStackEntryCount(), redirectUrl);
    }

    // Pops the given number of back stack entries, then posts the redirect if one is given.
    public final void closePages(int pages, String redirectUrl) {
        // A count of zero or less does nothing; for example, closeAllPages on an empty back stack
        // ends here.
        if (pages <= 0) {
            Logger.log(logTag, "closePages(): ignore for invalid cout:" + pages + ", url=" + redirectUrl, 0, false, 12);
            return;
        }
        AppFragmentBase fragment = currentFragment;
        // onBeforeClose is called once, on the current page only, even when several entries are
        // popped.
        if (fragment != null) {
            fragment.onBeforeClose();
        }
        if (pages == 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Example: with 5 entries and pages 3, the entry at index 2 is found and popped
            // inclusively, which removes indices 2, 3 and 4 and leaves 2 entries.
            int id = getSupportFragmentManager().getBackStackEntryAt(
                    getSupportFragmentManager().getBackStackEntryCount() - pages).getId();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            if (id < 0) {
                throw new IllegalArgumentException("Bad id: " + id);
            }
            supportFragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The redirect is posted rather than run inline, so it executes on a later main-loop pass
        // after this method returns.
        if (!(redirectUrl == null || redirectUrl.length() == 0)) {
            mainHandler.post(new RedirectRunnable(this, redirectUrl));
        }
    }

    // Closes pages above the current stack root; with isRemaining, pages is the number to keep.
    public final boolean closeStackPages(int pages, boolean isRemaining, String redirectUrl) {
        String details = "count=" + pages + ", isRemaining=" + isRemaining + ", redirectUrl=" + redirectUrl;
        Logger.log(logTag, "closePages(): " + details, 0, false, 12);
        int entryCount = getSupportFragmentManager().getBackStackEntryCount();
        // Example: with 6 entries and the current root at index 2, stackCount is 4.
        if (pages > 0 && entryCount != 0) {
            StackRootData root = (StackRootData) CollectionsKt.lastOrNull(stackRoots);
            String rootName = root == null ? null : root.backStackName;
            if (rootName == null) {
                return false;
            }
            Object found = null;
            // Searches from the top of the back stack downward for the nearest entry named after
            // the current root.
            Iterator iterator = RangesKt.downTo(entryCount - 1, 0).iterator();
            while (iterator.hasNext()) {
                Object candidate = iterator.next();
                int index = ((Number) candidate).intValue();
                if (Objects.equals(getSupportFragmentManager().getBackStackEntryAt(index).getName(), rootName)) {
                    found = candidate;
                    break;
                }
            }
            Integer rootIndex = (Integer) found;
            if (rootIndex == null) {
                return false;
            }
            int stackCount = entryCount - rootIndex.intValue();
            // With isRemaining and pages 1, the count becomes 4 - 1 = 3, so only the root stays.
            // Without isRemaining, pages 2 closes the top 2 entries.
            if (isRemaining) {
                pages = stackCount - pages;
            }
            // At least one page must close, and the root itself is never closed because pages must
            // stay below stackCount. The method returns true only when pages are actually closed.
            if (!(1 <= pages && pages < stackCount)) {
                String message = "target count: " + pages + " is larger than current stack count: " + stackCount + ".";
                Logger.log(logTag, "closePages(): " + message, 0, false, 12);
                return false;
            }
            closePages(pages, redirectUrl);
            return true;
        }
        Logger.log(logTag, "closePages(): invalid count or no fg in back stack.", 3, false, 8);
        return false;
    }

    public final EventSender currentEventSender() {
        AppFragmentBase fragment = currentFragment;
        // Returns null when no page is current.
        return fragment == null ? null : fragment.currentEventSender();
    }

    /**
     * The callback runs on every pending request and may set its removable flag. Requests flagged
     * afterwards are removed. Example: [a, b, c] with a and c flagged becomes [b], removing index
     * 2 first and then index 0.
     */
    public final void removeRequestsIf(Function1<? super LaunchRequest<?, ?>, Unit> action) {
        ArrayList indices = new ArrayList<>();
        int index = 0;
        for (Object item : pendingRequests) {
            int nextIndex = index + 1;
            LaunchRequest<?, ?> request = (LaunchRequest<?, ?>) item;
            action.invoke(request);
            if (request.removable) {
                indices.add(Integer.valueOf(index));
            }
            index = nextIndex;
        }

        // Remove from the end so earlier indices stay valid
        Iterator iterator = CollectionsKt.reversed(indices).iterator();
        while (iterator.hasNext()) {
            int removeIndex = ((Number) iterator.next()).intValue();
            pendingRequests.remove(removeIndex);
        }
    }

    public static final class EmptyState {}

    /**
     * Names the back stack entry that starts a stack, together with a container resource id.
     * Equality and the hash use both fields.
     */
    public static final class StackRootData {
        public final String backStackName;
        public final int navigationContainerResId;

        @Override
        public final String toString() {
            return "StackRootData(backStackName=" + backStackName + ", navigationContainerResId="
                    + navigationContainerResId + ')';
        }

        public StackRootData(String backStackName, int navigationContainerResId) {
            this.backStackName = backStackName;
            this.navigationContainerResId = navigationContainerResId;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof StackRootData)) {
                return false;
            }
            StackRootData data = (StackRootData) other;
            if (!Objects.equals(backStackName, data.backStackName)) {
                return false;
            }
            return navigationContainerResId == data.navigationContainerResId;
        }

        @Override
        public final int hashCode() {
            return backStackName.hashCode() * 31 + navigationContainerResId;
        }
    }

    /**
     * Note that the constructor takes popExit before popEnter.
     */
    public static final class TransitionAnimations {
        public final int enter;
        public final int exit;
        public final int popExit;
        public final int popEnter;

        public TransitionAnimations(int enter, int exit, int popExit, int popEnter) {
            this.enter = enter;
            this.exit = exit;
            this.popExit = popExit;
            this.popEnter = popEnter;
        }
    }
}
