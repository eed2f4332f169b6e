/*
 * Dismisses owner.dialog on click; action code 0 stops there, and every other code then opens
 * dialog 15001 through owner.showDialog.
 */
package app.pairing;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener
{
	public final int            which;
	public final CombineFragment owner;
	
	public DialogClickListener(CombineFragment owner, int which)
	{
		this.which = which;
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch (this.which)
		{
			case 0:
				owner.dialog.dismiss();
				return;
			default:
				owner.dialog.dismiss();
				owner.showDialog(15001);
				return;
		}
	}
}
