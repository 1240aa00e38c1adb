/*
 * Immutable value that pairs an event's raw url with the time it was seen, with value-based
 * equality, hashing and a readable toString.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

	public final class EventTrackingInfo {

    	@NotNull
    	public final String eventRawUrl;
    	public final long timestamp;

    	public EventTrackingInfo(@NotNull String eventRawUrl, long timestamp) {
        	// A null url is rejected here, so eventRawUrl is never null and equals and hashCode
        	// can use it without checks.
        	Intrinsics.checkNotNullParameter(eventRawUrl, "eventRawUrl");
        	this.eventRawUrl = eventRawUrl;
        	this.timestamp = timestamp;
    	}

		@Override
    	@NotNull
    	public final String toString() {
        	return "EventTrackingInfo(eventRawUrl=" + this.eventRawUrl + ", timestamp=" + this.timestamp + ')';
    	}

		@Override
    	public final int hashCode() {
        	// Folds the 64-bit timestamp into 32 bits by XOR of its halves, as Long.hashCode does.
        	// For example, timestamp 0 adds nothing, leaving 31 times the url hash.
        	return this.eventRawUrl.hashCode() * 31 + (int) (this.timestamp ^ (this.timestamp >>> 32));
    	}

		@Override
    	public final boolean equals(@Nullable Object other) {
        	if (this == other) {
            	return true;
        	}
        	if (!(other instanceof EventTrackingInfo)) {
            	return false;
        	}
        	EventTrackingInfo that = (EventTrackingInfo) other;
        	return Intrinsics.areEqual(this.eventRawUrl, that.eventRawUrl) && this.timestamp == that.timestamp;
    	}

	}
