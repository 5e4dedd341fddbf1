package unnamed;

/**
 * Registers itself as the factory instance on construction; each source gets its own downloader.
 */
public class AppCore extends ConnectionFactory {
   public AppCore() {
      setInstance(this);
   }

   @Override
   public DataChannel createConnection(final Address address) {
      return new DefaultDataChannel(address);
   }

   @Override
   public Downloader createSource() {
      return new HttpTransport();
   }
}
