/*
 * Abstract base for loading indicators: a label getter and an indeterminate switch.
 */
package unnamed;

public abstract class LoadingView
{
	public abstract String getLabel();

	public abstract void setIndeterminate(boolean paramBoolean);
}
