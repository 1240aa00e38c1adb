package app.uiconfig;

import app.action.AccessoryHandler;

import app.context.ActivityContext;

import java.util.List;

/**
 * Produces the accessory handlers that apply for a given environment.
 */
public interface RuleSource {
    List<AccessoryHandler> resolve(ActivityContext environment);
}
