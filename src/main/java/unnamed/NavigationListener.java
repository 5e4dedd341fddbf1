package unnamed;

/**
 * This interface receives events that signify when navigation occurs. There
 * are two possible things that can happen: the block can change or the block
 * index can change.
 */
public interface NavigationListener {

  /**
   * Alert listener of a change of block.
   *
   * @param indirect  the task the event relates to
   * @param block its associated info
   */
  void onBlockChanged(TimedTask indirect, BlockInfo block);

  /**
   * Alert listener of a change of page within a block.
   *
   * @param info  the block holding this data
   * @param page the new page number
   */
  void onIndexChanged(BlockInfo info, int page);
}
