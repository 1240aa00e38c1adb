package app.uiconfig;

import app.action.AccessoryHandler;

import env.Environment;

import java.util.List;

/**
 * Produces the accessory handlers that apply for a given environment.
 */
public interface RuleSource {
    List<AccessoryHandler> resolve(Environment environment);
}
