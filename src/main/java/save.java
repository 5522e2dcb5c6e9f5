/*
 * Saves the player's progress to a record store named "galaxian_save" and reads it back through RS
 * helper calls. save_init deletes and reopens the store, then adds seventeen values as decimal
 * strings, one per frame, while a progress bar fills. load_init reads record ids 1 to 17 in that
 * same order. It expects the value added at step 3 under id 1, the value from step 4 under id 2,
 * and so on, so the two sequences must change together. A full load sets the flags that end the
 * main menu loop.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class save {


	public static int i = 0;
	public static int g = 0;
	public static int j = 0;
	/**
	 * t is the step counter that drives save_init's frame-by-frame sequence.
	 */
	public static int t = 0;
	
	/**
	 * Step 1 deletes the store, step 2 opens it, steps 3 to 19 each add one value and step 20
	 * closes it. The loop ends after step 21. Each returned record id is kept in the matching vars
	 * *_save field.
	 */
	public static void save_init()throws Exception{
		
		
		
		t = 0;
		// one save step per frame, so the progress bar advances while writing
		do{
			
			t++;
			
			MainCanvas.graphics.setColor(0,150,0);
			MainCanvas.graphics.fillRect(0,MainCanvas.buffer.getHeight()/3,MainCanvas.buffer.getWidth(),MainCanvas.buffer.getHeight()/3);
			MainCanvas.graphics.setColor(0,100,0);
			MainCanvas.graphics.drawRect(0,MainCanvas.buffer.getHeight()/3,MainCanvas.buffer.getWidth(),MainCanvas.buffer.getHeight()/3);
			MainCanvas.graphics.drawString("Сохранение...", (MainCanvas.buffer.getWidth()/2 - MainCanvas.graphics.getFont().stringWidth("Сохранение...")/2), MainCanvas.buffer.getHeight()/2,Graphics.LEFT|Graphics.TOP);
			
			// The bar is 100 px wide and grows by 5 px per step, so t=10 fills 50 px. The final
			// frame at t=21 draws no bar.
			if(t<=20){MainCanvas.graphics.drawRect(MainCanvas.buffer.getWidth()/2-50,MainCanvas.buffer.getHeight()/2+30,100,6);
			MainCanvas.graphics.fillRect(MainCanvas.buffer.getWidth()/2-50,MainCanvas.buffer.getHeight()/2+30,5*t,6);}
			
			if(t==1)RS.delete("galaxian_save");
			if(t==2)vars.rs=RS.open("galaxian_save");			
			if(t==3)vars.money_save=RS.add(vars.rs,""+vars.money);
			
	
			if(t==4)vars.ammo_save[0]=RS.add(vars.rs,""+vars.ammo[0]);
			if(t==5)vars.ammo_save[1]=RS.add(vars.rs,""+vars.ammo[1]);
			if(t==6)vars.ammo_save[2]=RS.add(vars.rs,""+vars.ammo[2]);

			if(t==7)vars.turret_c_save[0]=RS.add(vars.rs,""+vars.turret_c[0]);
			if(t==8)vars.turret_c_save[1]=RS.add(vars.rs,""+vars.turret_c[1]);
			
			if(t==9)vars.plate_c_save=RS.add(vars.rs,""+vars.plate_c);
			if(t==10)vars.lvl_save=RS.add(vars.rs,""+vars.lvl);
			// Only the hp of the plate selected by plate_c is saved. load_init reads plate_c back
			// as id 7 before it uses it to pick the plate for id 9.
			if(t==11)vars.plate_hp_save=RS.add(vars.rs,""+vars.plate[vars.plate_c].hp);
			if(t==12)vars.hp_save=RS.add(vars.rs,""+vars.hp);
			
			if(t==13)vars.id_ship_save=RS.add(vars.rs,""+vars.id_ship);
			if(t==14)vars.patrol_hp_save=RS.add(vars.rs,""+vars.patrol_hp);
			if(t==15)vars.patrol_strenght_save=RS.add(vars.rs,""+vars.patrol_strenght);
			
			if(t==16)vars.time_game_save=RS.add(vars.rs,""+vars.time_game);
			if(t==17)vars.frags_all_save=RS.add(vars.rs,""+vars.frags_all);
			if(t==18)vars.frags_boss_save=RS.add(vars.rs,""+vars.frags_boss);
			if(t==19)vars.frags_taran_save=RS.add(vars.rs,""+vars.frags_taran);
			
			
			if(t==20)RS.close(vars.rs);
			
			MainCanvas.canvas.repaint();
	    	MainCanvas.canvas.serviceRepaints();
	    	Thread.sleep(10);}while(t!=21);
		
		
		}

	public static void load_init()throws Exception{
		
		vars.rs=RS.open("galaxian_save");			
		// With no whole save to read, the store is closed and the main menu stays.
		try{
		vars.money=Integer.parseInt(new String(RS.read(vars.rs,1)));
		vars.ammo[0]=Integer.parseInt(new String(RS.read(vars.rs,2)));
		vars.ammo[1]=Integer.parseInt(new String(RS.read(vars.rs,3)));
		vars.ammo[2]=Integer.parseInt(new String(RS.read(vars.rs,4)));
		vars.turret_c[0]=Integer.parseInt(new String(RS.read(vars.rs,5)));
		vars.turret_c[1]=Integer.parseInt(new String(RS.read(vars.rs,6)));
		vars.plate_c=Integer.parseInt(new String(RS.read(vars.rs,7)));
		vars.lvl=Integer.parseInt(new String(RS.read(vars.rs,8)));
		// Relies on plate_c having been read just above, so the hp goes to the plate that was
		// current when saving.
		vars.plate[vars.plate_c].hp=Integer.parseInt(new String(RS.read(vars.rs,9)));
		vars.hp=Integer.parseInt(new String(RS.read(vars.rs,10)));
		vars.id_ship=Integer.parseInt(new String(RS.read(vars.rs,11)));
		vars.patrol_hp=Integer.parseInt(new String(RS.read(vars.rs,12)));
		vars.patrol_strenght=Integer.parseInt(new String(RS.read(vars.rs,13)));
		vars.time_game=Integer.parseInt(new String(RS.read(vars.rs,14)));
		vars.frags_all=Integer.parseInt(new String(RS.read(vars.rs,15)));
		vars.frags_boss=Integer.parseInt(new String(RS.read(vars.rs,16)));
		vars.frags_taran=Integer.parseInt(new String(RS.read(vars.rs,17)));
		}catch(Exception e){RS.close(vars.rs);return;}
		RS.close(vars.rs);
		
		// The station position follows from the level. For example, lvl 4 gives -2000-1000 =
		// -3000.
		vars.station_y=-2000-(vars.lvl*250);
		if(vars.patrol_hp>0)vars.patrol_allow=-1;
		// game_init -1 ends main_menu's loop, and station_menu is set to -1 along with it.
		vars.game_init=-1;vars.station_menu=-1;
		}
	
}
