/*
 * Acts as a callback, an event modifier and a value source, with the shared logger field holding
 * whatever each role needs: a String tag for error logging, a RequestHolder when stamping events,
 * or a FlagStore when producing flag JSON. Each method casts logger to its own type, so an
 * instance only works for the role matching the object passed to the constructor.
 */
package app.payment2;

import ads.Details;
import ads.DetailsBuilder;
import ads.Event;
import ads.EventBuilder;
import ads.EventModifier;
import ads.EventRecord;
import ads.FlagStore;
import ads.MessageBuilder;
import ads.RequestHolder;
import ads.RequestParameters;
import ads.ResultCallback;
import ads.ValueSource;

import services.ServiceRegistry;

public final class ActiveViewListener implements ValueSource, ResultCallback, EventModifier {
    public final int MONTH;
    public Object logger;

    public ActiveViewListener(Object obj, int i) {
        this.MONTH = i;
        this.logger = obj;
    }

    /**
     * The argument is not read; every instance built this way gets MONTH 2 and a fixed tag for
     * error reports.
     */
    public ActiveViewListener(String str) {
        this.MONTH = 2;
        this.logger = "ActiveViewListener.callActiveViewJs";
    }

    @Override
    public final void onResult(Object obj) {
    }

    @Override
    public final void onError(Throwable th) {
        // Needs logger to be a String; any other object makes this cast throw.
        ServiceRegistry.instance.errorReporter.logError(th, (String) this.logger);
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    @Override
    public final void modify(EventRecord record) {
        // Copies the request's identifier into the event's details, then writes the rebuilt event
        // back into the record.
        RequestHolder holder = (RequestHolder) this.logger;
        EventBuilder eventBuilder = record.getEvent().toBuilder();
        MessageBuilder detailsBuilder = (DetailsBuilder) record.getEvent().getDetails().toBuilder();
        String str = ((RequestParameters) holder.request.parameters).identifier;
        // copy the message before changing a builder that was already built
        if (detailsBuilder.isBuilt) {
            detailsBuilder.copyOnWrite();
            detailsBuilder.isBuilt = false;
        }
        Details.setIdentifier((Details) detailsBuilder.instance, str);
        // Same guard for the event builder, so setting details does not change an event message
        // already handed out.
        if (eventBuilder.isBuilt) {
            eventBuilder.copyOnWrite();
            eventBuilder.isBuilt = false;
        }
        // The details builder is built only after its identifier is set, so the event receives the
        // updated details.
        Event.setDetails(eventBuilder.instance, (Details) detailsBuilder.build());
        record.setEvent(eventBuilder);
    }

    @Override
    public final Object produce() {
        // Returns "{}" when no flag configuration has been stored yet.
        return ((FlagStore) this.logger).preferences.getString("flag_configuration", "{}");
    }
}
