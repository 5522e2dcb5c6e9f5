/*
 * Shows the game's menu screens by drawing into the shared off-screen graphics of MainCanvas, each
 * screen as a blocking loop. Every loop reads MainCanvas.pressedKey once per frame, clears it,
 * maps it to a game action, updates a selection, redraws the whole screen and forces a repaint
 * before sleeping 1 ms. load shows a splash while generation and player setup run. main_menu then
 * loops until vars.game_init becomes -1, and can hand off to save.load_init or about_screen or
 * shut the app down. rs_menu_init stores a choice between two storage roots in vars.dir_rs.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class menu {
	


	/**
	 * Shared static loop index, reused by the static initializer and by the drawing loops of each
	 * method below.
	 */
	public static int i = 0;
	public static int j = 0;
	/**
	 * Labels are filled by main_menu. main_menu_pos indexes them and is kept in 0..3 by the key
	 * handling. Being static, the highlight stays where it was when the menu is shown again.
	 */
	public static String[] main_menu_n = new String[4]; 
	public static int main_menu_pos;
	
	/**
	 * rs_accept becomes 1 on confirm and nothing in this class sets it back, so after the first
	 * confirm, later calls to rs_menu_init leave after one frame.
	 */
	public static String[] rs_menu_n = new String[2]; 
	public static int rs_accept;
	
	static {
		// Empty strings keep the arrays free of null until the menu methods assign real labels.
		for(i=0;i<main_menu_n.length;i++)main_menu_n[i]=new String();
		main_menu_pos=0;
		for(i=0;i<rs_menu_n.length;i++)rs_menu_n[i]=new String();
		rs_accept=0;
		
	}
	
	/**
	 * Centers the 128x160 vendor image on black; on a 240x320 buffer it lands at (56, 80).
	 * Generation and player setup run while it is shown, then a caption is added at the bottom and
	 * the frame is held for 5 seconds.
	 */
	public static void load()throws Exception{
		
		vars.vendor_i=Image.createImage("/vendor_i.png");
		MainCanvas.graphics.setColor(0,0,0);
		MainCanvas.graphics.fillRect(0,0,MainCanvas.buffer.getWidth(),MainCanvas.buffer.getHeight());
		MainCanvas.graphics.drawImage(vars.vendor_i, (MainCanvas.buffer.getWidth()/2-128/2), (MainCanvas.buffer.getHeight()/2-160/2), Graphics.LEFT | Graphics.TOP);
		generation.generation_init();
		generation.player_init();
		MainCanvas.graphics.setColor(250,250,250);
		MainCanvas.graphics.drawString("Загрузка...", (MainCanvas.buffer.getWidth()/2-MainCanvas.graphics.getFont().stringWidth("Загрузка...")/2), (MainCanvas.buffer.getHeight()-MainCanvas.graphics.getFont().getHeight()-2),Graphics.LEFT|Graphics.TOP);
		// repaint followed by serviceRepaints puts the frame on screen before the sleep blocks
		// this thread.
		MainCanvas.canvas.repaint();
		MainCanvas.canvas.serviceRepaints();
		Thread.sleep(5000);
		
		}
	
	/**
	 * Redraws a credits page every frame until 5 or FIRE is read. The text lines are 22 px apart
	 * from y=24, and the last line, at y=156, sits inside the box drawn at y=154.
	 */
	public static void about_screen()throws Exception{
	
		do{
			
			
			
			// Reading and then zeroing pressedKey means one press acts in one frame only. The FIRE
			// that opened this screen was already consumed by main_menu, so the screen does not
			// close at once.
			vars.pressed_key=MainCanvas.pressedKey;MainCanvas.pressedKey=0;
			vars.pressed_action=0;if(vars.pressed_key!=0) vars.pressed_action=MainCanvas.canvas.getGameAction(vars.pressed_key);
			
			MainCanvas.graphics.setColor(0,150,0);
			MainCanvas.graphics.fillRect(0,0,vars.gw, vars.gh);
			MainCanvas.graphics.setColor(0,250,0);
			MainCanvas.graphics.drawRect(0,0, vars.gw-1, vars.gh-1);
			MainCanvas.graphics.setColor(0,80,0);
			
			MainCanvas.graphics.drawString("Об игре", (MainCanvas.buffer.getWidth()/2 - MainCanvas.graphics.getFont().stringWidth("Об игре")/2), 0,Graphics.LEFT|Graphics.TOP);
			MainCanvas.graphics.drawString("Программист:", (MainCanvas.buffer.getWidth()/2-MainCanvas.graphics.getFont().stringWidth("Программист:")/2), 24,Graphics.LEFT|Graphics.TOP);
			MainCanvas.graphics.drawString("NIGHTCODER", (MainCanvas.buffer.getWidth()/2-MainCanvas.graphics.getFont().stringWidth("NIGHTCODER")/2), 46,Graphics.LEFT|Graphics.TOP);
			MainCanvas.graphics.drawString("Художник:", (MainCanvas.buffer.getWidth()/2-MainCanvas.graphics.getFont().stringWidth("Художник:")/2), 68,Graphics.LEFT|Graphics.TOP);
			MainCanvas.graphics.drawString("Pixelmaker", (MainCanvas.buffer.getWidth()/2-MainCanvas.graphics.getFont().stringWidth("Pixelmaker")/2), 90,Graphics.LEFT|Graphics.TOP);
			MainCanvas.graphics.drawString("Сайт:", (MainCanvas.buffer.getWidth()/2-MainCanvas.graphics.getFont().stringWidth("Сайт:")/2), 112,Graphics.LEFT|Graphics.TOP);
			MainCanvas.graphics.drawString("gamesite.example", (MainCanvas.buffer.getWidth()/2-MainCanvas.graphics.getFont().stringWidth("gamesite.example")/2), 134,Graphics.LEFT|Graphics.TOP);
			MainCanvas.graphics.drawString("Назад", (MainCanvas.buffer.getWidth()/2-MainCanvas.graphics.getFont().stringWidth("Назад")/2), 156,Graphics.LEFT|Graphics.TOP);
			MainCanvas.graphics.drawRect(20,154,MainCanvas.buffer.getWidth()-40,26);
			
			MainCanvas.canvas.repaint();
	    	MainCanvas.canvas.serviceRepaints();
			// The non-short-circuit | checks both tests, and the loop ends when either the 5 key
			// or FIRE was read in this frame.
			Thread.sleep(1);}while((vars.pressed_key==Canvas.KEY_NUM5 | vars.pressed_action==Canvas.FIRE)==false);
		
		}

	public static void main_menu()throws Exception{
		
		
		main_menu_n[0]="Новая игра";
		main_menu_n[1]="Загрузить игру";
		main_menu_n[2]="Об игре";
		main_menu_n[3]="Выход";
		
		do{
			
			
			vars.pressed_key=MainCanvas.pressedKey;MainCanvas.pressedKey=0;
			vars.pressed_action=0;if(vars.pressed_key!=0) vars.pressed_action=MainCanvas.canvas.getGameAction(vars.pressed_key);
			
			// With boolean operands & needs both sides true, so the move happens only inside 0..3.
			// For example, UP at position 0 leaves it at 0.
			if(((vars.pressed_key==Canvas.KEY_NUM2|vars.pressed_action==Canvas.UP)&main_menu_pos>0))main_menu_pos--;
			if(((vars.pressed_key==Canvas.KEY_NUM8|vars.pressed_action==Canvas.DOWN)&main_menu_pos<3))main_menu_pos++;
			if((vars.pressed_key==Canvas.KEY_NUM5 | vars.pressed_action==Canvas.FIRE)){
				
			// New game sets game_init to -1, which ends this loop after the current frame;
			// load_init sets it the same way once it has read a save.
			if(main_menu_pos==0){vars.game_init=-1; generation.player_init();}
			if(main_menu_pos==1)save.load_init();
			if(main_menu_pos==2)about_screen();
			if(main_menu_pos==3){FW.fw.destroyApp(true);Thread.currentThread().join();Thread.sleep(1000);}
				
			}
			
			// Drawing comes after the choice is handled, so when the about screen or a failed load
			// returns, the next menu frame is drawn fresh.
			MainCanvas.graphics.setColor(0,150,0);
			MainCanvas.graphics.fillRect(0,0,vars.gw, vars.gh);
			MainCanvas.graphics.setColor(0,250,0);
			MainCanvas.graphics.drawRect(0,0, vars.gw-1, vars.gh-1);
			MainCanvas.graphics.setColor(0,80,0);
			
			for(i=0;i<=3;i++){
			// Items start at y=53 in 22 px steps. The highlight box below uses the same formula,
			// so position 2 puts it at y=97.
			MainCanvas.graphics.drawString(main_menu_n[i], (MainCanvas.buffer.getWidth()/2-MainCanvas.graphics.getFont().stringWidth(main_menu_n[i])/2), 53+(22*i),Graphics.LEFT|Graphics.TOP);}
			
			MainCanvas.graphics.drawRect(3,53+(22*main_menu_pos),vars.gw-6,22);
			MainCanvas.graphics.drawString("v.1.5.1", 1,MainCanvas.buffer.getHeight()-MainCanvas.graphics.getFont().getHeight(),Graphics.LEFT|Graphics.TOP);
			// The logo is drawn last, centered as a 128 px wide image at the top, over anything
			// already drawn there.
			MainCanvas.graphics.drawImage(vars.logo, (MainCanvas.buffer.getWidth()/2-128/2), 0, Graphics.LEFT | Graphics.TOP);
			
			MainCanvas.canvas.repaint();
	    	MainCanvas.canvas.serviceRepaints();
			Thread.sleep(1);}while(vars.game_init!=-1);
		
		}

	
	/**
	 * UP sets vars.dir_rs to 0 and DOWN sets it to 1, with no wrap-around. The screen stays up
	 * until 5 or FIRE sets rs_accept.
	 */
	public static void rs_menu_init()throws Exception{
		
		rs_menu_n[0]="c:/";
		rs_menu_n[1]="e:/";
		do{
			vars.pressed_key=MainCanvas.pressedKey;MainCanvas.pressedKey=0;
			vars.pressed_action=0;if(vars.pressed_key!=0) vars.pressed_action=MainCanvas.canvas.getGameAction(vars.pressed_key);
			
			if((vars.pressed_key==Canvas.KEY_NUM2|vars.pressed_action==Canvas.UP))vars.dir_rs=0;
			if((vars.pressed_key==Canvas.KEY_NUM8|vars.pressed_action==Canvas.DOWN))vars.dir_rs=1;
			
			MainCanvas.graphics.setColor(0,150,0);
			MainCanvas.graphics.fillRect(0,0,MainCanvas.buffer.getWidth(),MainCanvas.buffer.getHeight());
			MainCanvas.graphics.setColor(0,250,0);
			MainCanvas.graphics.drawRect(0,0, MainCanvas.buffer.getWidth()-1, MainCanvas.buffer.getHeight()-1);
			MainCanvas.graphics.setColor(0,80,0);
			for(i=0;i<=1;i++)MainCanvas.graphics.drawString(rs_menu_n[i], 4,  30+(30*i),Graphics.LEFT|Graphics.TOP); 
			MainCanvas.graphics.drawString("Выбор директории",0,0,Graphics.LEFT|Graphics.TOP);
			// The box starts one pixel above its label, which is drawn at 30+30*i. With dir_rs 1
			// the box is at y=59 and the text at y=60.
			MainCanvas.graphics.drawRect(2,29+(30*vars.dir_rs),MainCanvas.buffer.getWidth()-5,22);
			MainCanvas.graphics.drawRect(0,0,MainCanvas.buffer.getWidth()-1,MainCanvas.buffer.getHeight()-1);
			
			// The confirm test runs after drawing, so the last frame shown has the chosen entry
			// highlighted.
			if((vars.pressed_key==Canvas.KEY_NUM5 | vars.pressed_action==Canvas.FIRE))rs_accept=1;
			
			MainCanvas.canvas.repaint();
	    	MainCanvas.canvas.serviceRepaints();
			Thread.sleep(1);}while(rs_accept!=1);
		
		}
	
	
}
