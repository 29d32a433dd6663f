// Stand-in for JourneyMap's client API handed to client plugins.
package journeymap.api.v2.client;

public interface IClientAPI {
}
