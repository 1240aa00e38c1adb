/*
 * Interface for a string state value that can be read, reset, and observed through Context2.
 */
package app.state;

import stream.Context2;

public interface StateHolder {
    public String getValue();

    public void reset();

    public Context2<String> observeValue();
}
