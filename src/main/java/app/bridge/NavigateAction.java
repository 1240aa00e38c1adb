/*
 * Performs one navigation step on the host activity's fragment manager. It picks or builds the
 * destination fragment from the navigation instruction, chooses animations, the target container
 * and whether to replace or add, records a new stack root for modal and overlay screens, and
 * commits the transaction. The activity's stackRoots list is shared state: modal and overlay
 * navigations append to it, and later push or cross-dissolve navigations place their fragment in
 * the container of its last entry. Fragment transactions touch views, so invoke is expected to run
 * on the main thread, which the router in this package arranges before calling it.
 */
package app.bridge;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Collection;
import java.util.Objects;
import java.util.UUID;

import io.oneqr.android.app.smartcooler.R;
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction;
import jp.alverex.android.espwebappbase.data.uiconfig.TransitionStyle;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import app.bottombar.AppFragmentBase;
import app.bottombar.MultiWebFragment;
import app.bottombar.OverlayFragment;
import app.bottombar.ToolbarFragment;
import app.bottombar.WebViewFragmentBase;
import kotlin.collections.CollectionsKt;
import config.AppConfig;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.Logger;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import app.ui.Edge;
import app.uiconfig.NavigationProvider;

public final class NavigateAction extends Lambda implements Function0 {
    public final NavigationInstruction instruction;
    public final AppActivityBase activity;

    public NavigateAction(NavigationInstruction instruction, UiEventRouter router, AppActivityBase appActivityBase) {
        super(0);
        this.instruction = instruction;
        this.activity = appActivityBase;
    }

    @Override // Function0
    public Object invoke() {
        // A missing url yields an empty string, so the tag is then just its prefix, e.g.
        // "web_fragment_".
        String url = this.instruction.jsonParams.optString("url", "");
        final NavigationInstruction instruction = this.instruction;
        Pair pair;
        // Overlay destinations are always OverlayFragment instances that receive the transition
        // and the whole instruction as arguments; other styles go through the configurable
        // provider first.
        if (instruction.parameter.transition instanceof TransitionStyle.Overlay) {
            Fragment overlay = new OverlayFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("TransitionStyle", instruction.parameter.transition);
            bundle.putParcelable("UiInstrauction", instruction);
            overlay.setArguments(bundle);
            pair = new Pair<>(overlay, "overlay_fg_container_" + url);
        } else {
            Objects.requireNonNull(AppConfig.instance);
            final NavigationProvider customProvider = AppConfig.navigationProvider;
            // A configured provider may supply its own fragment and tag; a null result falls back
            // to the built-in web fragments.
            pair = customProvider == null ? null : customProvider.provide(this.instruction);
            if (pair == null) {
                // Without inner tabs a single toolbar web fragment is built with the bottom edge
                // passed in; with tabs a multi-tab web fragment is built instead.
                final WebViewFragmentBase innerFragment = this.instruction.parameter.innerTabs.isEmpty() ?
                        ToolbarFragment.Companion.getFACTORY().create(this.instruction, SetsKt.setOf(Edge.Bottom)) :
                        MultiWebFragment.Companion.create(this.instruction);
                pair = new Pair<>(innerFragment, "web_fragment_" + url);
            }
        }
        AppFragmentBase fragment = (AppFragmentBase) pair.getFirst();
        String transactionTag = (String) pair.getSecond();
        TransitionStyle transition = this.instruction.parameter.transition;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(transactionTag, "transactionTag");
        Intrinsics.checkNotNullParameter(transition, "transition");
        boolean isOverlay = transition instanceof TransitionStyle.Overlay;
        if (isOverlay && !(fragment instanceof OverlayFragment)) {
            // wrap the fragment so it is shown as an overlay
            OverlayFragment overlay = new OverlayFragment();
            String tag = fragment.getTag();
            if (tag == null) {
                tag = "wrapped_fg";
            }
            overlay.innerHolder = new OverlayFragment.FragmentWithTag(fragment, tag);
            Bundle bundle = new Bundle();
            bundle.putParcelable("TransitionStyle", transition);
            overlay.setArguments(bundle);
            fragment = overlay;
        }
        // An empty fragment manager means this is the first screen, so it appears without
        // animation, replaces the container's content and gets no back stack entry.
        final Collection frList = activity.getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(frList, "supportFragmentManager.fragments");
        AppActivityBase.TransitionAnimations animations;
        boolean replaceExisting;
        String stackRootTag;
        if (frList.size() == 0) {
            animations = new AppActivityBase.TransitionAnimations(0, 0, 0, 0);
            replaceExisting = true;
            stackRootTag = null;
        } else {
            if (transition instanceof TransitionStyle.CrossDissolve) {
                animations = new AppActivityBase.TransitionAnimations(
                        R.anim.esp_base_anim_fade_in, R.anim.esp_base_anim_fade_out, R.anim.esp_base_anim_fade_out, R.anim.esp_base_anim_fade_in);
            } else if (transition instanceof TransitionStyle.Push) {
                animations = new AppActivityBase.TransitionAnimations(
                        R.anim.esp_base_anim_push, R.anim.esp_base_anim_push_out, R.anim.esp_base_anim_pop, R.anim.esp_base_anim_pop_in);
            } else if (transition instanceof TransitionStyle.Modal) {
                animations = new AppActivityBase.TransitionAnimations(
                        R.anim.esp_base_anim_push_bottom_in, R.anim.esp_base_anim_dim_out, R.anim.esp_base_anim_pop_bottom_out, R.anim.esp_base_anim_dim_in);
            } else if (isOverlay) {
                animations = new AppActivityBase.TransitionAnimations(
                        R.anim.esp_base_anim_dim_in, 0, R.anim.esp_base_anim_dim_out, 0);
            } else {
                // Any transition style other than the four handled here is rejected by throwing.
                throw new NoWhenBranchMatchedException();
            }

            // Overlays are added over the current screen so it stays beneath them; every other
            // style replaces the container's content.
            replaceExisting = !isOverlay;
            UUID uuid = UUID.randomUUID();
            Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID()");
            // Appending a random UUID keeps back stack names distinct even when the same url is
            // opened twice, e.g. "web_fragment_a" becomes "web_fragment_a" followed by the UUID
            // text.
            stackRootTag = Intrinsics.stringPlus(transactionTag, uuid);
        }

        // Only modal and overlay navigations open a new stack root; push and cross-dissolve leave
        // this null and stay inside the current root. An overlay may name its own container
        // through containerId.
        Integer newContainerResId = null;
        if (transition instanceof TransitionStyle.Modal) {
            newContainerResId = R.id.appActivityBaseContainerView;
        } else if (isOverlay) {
            OverlayFragment overlayFragment = fragment instanceof OverlayFragment ? (OverlayFragment) fragment : null;
            Integer containerId = overlayFragment == null ? null : overlayFragment.containerId;
            newContainerResId = containerId != null ? containerId : R.id.appActivityBaseContainerView;
        }

        int containerResId;
        // Modal and overlay screens are always placed in the main activity container, whatever the
        // stack roots hold.
        if (transition instanceof TransitionStyle.Modal || isOverlay) {
            StringBuilder builder = new StringBuilder();
            builder.append("transition=");
            builder.append(transition);
            builder.append(", uses main container for transition.");
            String msg = builder.toString();
            Logger.log(activity.logTag, Intrinsics.stringPlus("navigate(): ", msg), 0, false, 12);
            containerResId = R.id.appActivityBaseContainerView;
        } else if (transition instanceof TransitionStyle.CrossDissolve || transition instanceof TransitionStyle.Push) {
            // Push and cross-dissolve reuse the container of the most recent stack root, falling
            // back to the main container when no root exists yet. For example, after an overlay
            // whose fragment reported containerId X, the next push is placed in container X.
            final AppActivityBase.StackRootData stackRootData = (AppActivityBase.StackRootData) CollectionsKt.lastOrNull(activity.stackRoots);
            Integer lastContainerResId = stackRootData == null ? null : stackRootData.navigationContainerResId;
            StringBuilder builder = new StringBuilder();
            builder.append("transition=");
            builder.append(transition);
            builder.append(", used container res id: ");
            builder.append(lastContainerResId);
            String msg = builder.toString();
            Logger.log(activity.logTag, Intrinsics.stringPlus("navigate(): ", msg), 0, false, 12);
            if (lastContainerResId != null) {
                containerResId = lastContainerResId;
            } else {
                containerResId = R.id.appActivityBaseContainerView;
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }

        // A root is recorded only when both a new container and a back stack name exist, which
        // rules out the first screen even if it is modal or an overlay. It is added before the
        // commit so the next navigation already sees it.
        if (newContainerResId != null && stackRootTag != null) {
            final AppActivityBase.StackRootData stackRoot = new AppActivityBase.StackRootData(stackRootTag, newContainerResId);
            activity.stackRoots.add(stackRoot);
            StringBuilder builder = new StringBuilder();
            builder.append("updated stackRoots for ");
            builder.append(transition);
            builder.append(": ");
            builder.append(activity.stackRoots.size());
            builder.append(". New root: ");
            builder.append(stackRoot);
            builder.append(". newContainerResId=");
            builder.append(newContainerResId);
            builder.append(", mainContainerId=" + R.id.appActivityBaseContainerView);
            String msg = builder.toString();
            Logger.log(activity.logTag, Intrinsics.stringPlus("navigate(): ", msg), 0, false, 12);
        }
        // commit fragment transaction.
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The four animations are given as enter, exit, pop-enter and pop-exit in that order.
        transaction.setCustomAnimations(animations.enter, animations.exit, animations.popEnter, animations.popExit);
        if (replaceExisting) {
            transaction.replace(containerResId, fragment, transactionTag);
        } else {
            transaction.add(containerResId, fragment, transactionTag);
        }
        // Every navigation except the first screen gets a back stack entry so back undoes it; for
        // modal and overlay the entry name equals the tag stored in the new stack root.
        if (stackRootTag != null) {
            transaction.addToBackStack(stackRootTag);
        }
        // commit schedules the transaction rather than running it immediately.
        transaction.commit();
        // Only the first screen, which has no back stack entry, is reported to the activity
        // directly here.
        if (stackRootTag == null) {
            activity.handleFragmentChange(fragment);
        }

        return Unit.INSTANCE;
    }
}
