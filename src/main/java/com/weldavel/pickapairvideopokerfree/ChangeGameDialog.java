/*
 * Passes the tapped row's position to the controller as the new game and closes the dialog. Rows
 * are inflated with the LayoutInflater that populateList fetches, so rows can be drawn only after
 * that step. Each row keeps a holder in its tag, so its title and icon views are looked up only
 * once.
 */
package com.weldavel.pickapairvideopokerfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

/**
 * Lists the games from GameType.getGames in a dialog that is built once and reused. Tapping a row
 * changes the game and closes.
 */
public class ChangeGameDialog {
	
	private GameController controller;
	private Dialog dialog;
	private Activity activity;
	/**
	 * Set in populateList and read by GameListAdapter.getView to inflate new rows.
	 */
	private LayoutInflater inflater;
	
	public ChangeGameDialog(GameController controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			dialog.cancel();
		}
	};
	
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {						
			// The row position goes to changeGame unchanged, so the list order from GameType.getGames
			// decides which index each row selects.
			controller.changeGame(index);
			dialog.cancel();
		}
	};
	
	
	
	/**
	 * Runs once, from show. The layout must hold views with ids cancelBtn and list, because both
	 * are used without a null check.
	 */
	private void createDialog() {
		dialog = new Dialog(activity); 
		dialog.setContentView(R.layout.change_game);			
		dialog.setCancelable(true);		
		
		Button button = (Button)dialog.findViewById(R.id.cancelBtn);		
		button.setOnClickListener(cancelListener);
		ListView listView = (ListView)dialog.findViewById(R.id.list); 
		listView.setOnItemClickListener(itemListener);  
	}
	
	private void populateList() {
		ListView listView = (ListView)dialog.findViewById(R.id.list);
		if(listView != null) {		
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Vector<GameType> games = GameType.getGames();
			GameListAdapter adapter = new GameListAdapter(activity, R.layout.game_list_layout, R.id.title, games);					
			// Sets the same listener that createDialog installed; a ListView keeps a single item
			// listener.
			listView.setOnItemClickListener(itemListener);
			listView.setAdapter(adapter);
		}
	}	
	
	private class GameListAdapter extends ArrayAdapter<GameType> {			
			
		/**
		 * Caches a row's title and icon views, so later binds of a recycled row skip the
		 * findViewById lookups.
		 */
		private class ViewHolder {
			
			private View row;
			private TextView titleView = null;
			private ImageView imageView = null;
			
			public ViewHolder(View row) {
				this.row = row;
			}
			
			public TextView getTitleView() {
				if(titleView == null) {
					titleView = (TextView) row.findViewById(R.id.title);
				}
				return (titleView);
			}
			
			public ImageView getImageView() {
				if(imageView == null) {
					imageView = (ImageView) row.findViewById(R.id.img);
				}
				return (imageView);
			}			
		}
		
		public GameListAdapter(Context context, int resource, int textViewResourceId, List<GameType> items) {
			super(context, resource, textViewResourceId, items);
		}					
		
		/**
		 * Reuses convertView when the list offers one and creates a row and its holder only
		 * otherwise, then binds the title and icon resource of the game at this position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			View view = convertView;
			GameType game = getItem(position);
			
			if(view == null) {
				view = inflater.inflate(R.layout.lite_game_list_layout, null);
				ViewHolder holder = new ViewHolder(view);					
				view.setTag(holder);
			}
			
			ViewHolder holder = (ViewHolder)view.getTag();
			TextView titleView = holder.getTitleView();
			titleView.setText(game.title);
			
			ImageView imageView = holder.getImageView();
			imageView.setImageResource(game.iconResId);
			return view;
		}
	}	
	
	public void show() {
		// Only the first call creates the dialog and wires its listeners; later calls reuse them.
		if(dialog == null) createDialog();
		dialog.setTitle("Change game");
		// A new adapter is built on every show, so the list reflects the current
		// GameType.getGames.
		populateList();
		dialog.show();
	}
}
