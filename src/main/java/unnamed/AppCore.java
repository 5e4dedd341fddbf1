package unnamed;

/**
 * Registers itself as the factory instance on construction; all sources share one downloader.
 */
public class AppCore extends ConnectionFactory {
   private static final Downloader downloader = new HttpTransport();

   public AppCore() {
      setInstance(this);
   }

   @Override
   public DataChannel createConnection(final Address address) {
      return new DefaultDataChannel(address);
   }

   @Override
   public Downloader createSource() {
      return downloader;
   }
}
