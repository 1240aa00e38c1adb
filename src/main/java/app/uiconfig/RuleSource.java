/*
 * Supplies the event receivers that apply to a given activity context.
 */
package app.uiconfig;

import app.action.EventReceiver;

import app.context.ActivityContext;

import java.util.List;

public interface RuleSource {
    List<EventReceiver> resolve(ActivityContext environment);
}
