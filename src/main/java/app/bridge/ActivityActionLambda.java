/*
 * Holds an activity and one dialog request, and shows that dialog on the activity when invoked,
 * returning Unit.
 */
package app.bridge;

import app.dialog.DialogRequest;

import core.Unit;

import functions.Function0;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import lambdas.LambdaBase;

public final class ActivityActionLambda extends LambdaBase implements Function0 {
    public final AppActivityBase activity;
    public final DialogRequest target;

    public ActivityActionLambda(AppActivityBase activityBase, DialogRequest dialogRequest) {
        super(0);
        this.activity = activityBase;
        this.target = dialogRequest;
    }

    @Override
    public final Object invoke() {
        // Every invocation shows the same stored request again.
        this.activity.showDialog(this.target);
        return Unit.INSTANCE;
    }
}
