// Stand-in for the host program's event processor: hands each event to the listeners of its class.
package data;

import events.VennMakerEvent;

import java.util.ArrayList;
import java.util.List;

public class EventProcessor {
	private static EventProcessor instance = new EventProcessor();
	private List<EventListener<?>> listeners = new ArrayList<EventListener<?>>();

	public static EventProcessor getInstance() {
		return instance;
	}

	public synchronized void addEventListener(EventListener<?> listener) {
		listeners.add(listener);
	}

	public void fireEvent(VennMakerEvent event) {
		List<EventListener<?>> current;
		synchronized (this) {
			current = new ArrayList<EventListener<?>>(listeners);
		}
		for (EventListener<?> listener : current) {
			if (listener.getEventType() == event.getClass()) {
				listener.eventOccured(event);
			}
		}
	}
}
