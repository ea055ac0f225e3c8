/*
 * Runnable posted to the root layout so that the owner's running animation starts on a later
 * UI-thread turn.
 */
package unnamed;

final class AnimationStarter implements Runnable
{
  final ComposerController owner;
  AnimationStarter(ComposerController paramComposerController)
  {
    owner = paramComposerController;
  }

  @Override
  public final void run()
  {
    owner.runningAnimation.start();
  }
}
