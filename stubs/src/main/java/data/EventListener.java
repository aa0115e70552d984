// Stand-in for the host program's listener of the events of one class.
package data;

import events.VennMakerEvent;

public interface EventListener<T extends VennMakerEvent> {
	void eventOccured(VennMakerEvent event);

	Class<T> getEventType();
}
