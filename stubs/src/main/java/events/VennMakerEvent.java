// Stand-in for the host program's base class of the events that its EventProcessor fires.
package events;

public abstract class VennMakerEvent {
}
