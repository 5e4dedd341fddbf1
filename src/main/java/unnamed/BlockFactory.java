package unnamed;

public class BlockFactory extends ElementBuilder {
   public BlockFactory() {
      super("BLOCK");
      this.target.register("HEAD", HeadFactory.class, (byte) 2);
      this.target.register("BODY", BodyFactory.class, (byte) 2);
   }

   @Override
   public Content construct(final ElementBuilder parent) throws ConfigException {
      final ContentFileRootNamespace contentFileRootNamespace = (ContentFileRootNamespace) parent;
      final Sequence sequence = (Sequence) this.findChild(Sequence.class);
      final VariableSet set = (VariableSet) this.findChild(VariableSet.class);
      if (sequence == null) {
         throw new ConfigException(98, "Head didn't exist");
      }
      if (contentFileRootNamespace.getLoader() == null) {
         throw new ConfigException(5, "ContentFactory did not have notification, so determining block type is impossible");
      }
      final byte kind = sequence.getKind();
      final BlockInfo loader = contentFileRootNamespace.getLoader();
      TimedTask task;
      // Read-only loaders get a timer and unlocked non-zero kinds a standard step; otherwise the
      // loader is locked for an interactive step.
      if (kind != 0 && !loader.isLocked() || loader.isReadOnly()) {
         if (loader.isReadOnly()) {
            task = new ElapsedTimer(sequence, set, loader);
         } else {
            task = new StandardStep(sequence, set, loader);
         }
      } else {
         loader.lock();
         task = new InteractiveStep(sequence, set, loader);
      }
      return task;
   }

   public static Class loadClass(final String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException ex) {
         // A missing class becomes an Error, so it escapes ConfigException handlers.
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
