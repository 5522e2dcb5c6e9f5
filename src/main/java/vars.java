/*
 * Holds the game's shared state as static fields of one class. This covers enemy, boss, bullet,
 * turret, plate and ship objects, player and station values, menu cursors, image tables, and a
 * parallel set of *_save fields alongside a RecordStore handle. The static block runs once, when
 * the class is first used, and fills each object and Image array slot so none starts null. The
 * empty constructor adds nothing, since every member is static. Most fields are declared below the
 * block, so it sets them by forward reference and reaches their array slots as vars.name[i].
 */
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class vars {

	//Массив ИИ Врагов.
	public static Enemy[] enemy = new Enemy[9];
	/**
	 * Two entries are created in the static block; indices 0 and 1 line up with boss_i,
	 * boss_x_save and boss_y_save.
	 */
	public static Boss[] boss;
	
	public static Plate[] plate;
	public static int frags;
	public static int time_game,frags_all,frags_boss,frags_taran;
	public static int current_quest;
	
	public static Bullet[] bullet;

	public static Turret[] turret;
	
	public static int[] turret_c;

	public static String[] achievements_name;
	public static String[] achievements_opis;
	public static int[] achievements_give;
	
	//планеты
	public static int[] planets_x;
	public static int[] planets_y;
	
	public static int dir_rs,money_d,ammo_d;
	public static String filename;
	/**
	 * These mirror live fields (money, plate_c, station_y, lvl, hp, id_ship) so a saved copy can
	 * be held apart from the running values.
	 */
	public static int money_save,plate_c_save,station_y_save,lvl_save,plate_hp_save,hp_save,id_ship_save;
	public static int[] turret_c_save;
	//bosses
	public static int[] boss_x_save;public static int[] boss_y_save;
	
	//врагов
	public static int[] enemy_x_save;public static int[] enemy_y_save;
	
	public static int patrol_hp_save,patrol_strenght_save;
	
	public static int[] ammo_save;
	
	public static int time_game_save,frags_all_save,frags_boss_save,frags_taran_save;
	/**
	 * It has no initializer and is not set in the static block, so it stays null until other code
	 * assigns it.
	 */
	public static RecordStore rs;
	
/**
 * Конструктор
 */
	public vars() {}
	static{
		// The enemy declarator runs before this block and leaves nine null slots; indices 0 to 8
		// fill every one of them.
		for (int i=0;i<=8; i++) enemy[i] = new Enemy(); // для вражеских кораблей
		boss = new Boss[2];for (int i=0;i<=1; i++) boss[i] = new Boss(); // для боссов
		// A fixed pool of 101 bullets at indices 0 to 100. Each loop bound must match its array
		// length, or trailing slots stay null or the loop throws ArrayIndexOutOfBoundsException.
		bullet = new Bullet[101];for (int i=0;i<=100; i++) bullet[i] = new Bullet(); 
		turret = new Turret[8];for (int i=0;i<=7; i++) turret[i] = new Turret(); 
		plate = new Plate[4];for (int i=0;i<=3; i++) plate[i] = new Plate(); 
		ships = new Ship[5];for (int i=0;i<=4; i++) vars.ships[i] = new Ship();
		
		turret_c = new int[2]; //количество установленных
		// These fields are declared later with no initializer, so the values set here stand. If a
		// later declaration were given its own initializer, it would run after this block, because
		// static initializers run in text order, and it would overwrite the value.
		id_t = 0;id_ship = 0;x_p = 0;y_p = 0;xp = 0;money = 0;
		stars_x = new int[51];stars_y = new int[51];
		held_key = 0;held_action = 0;pressed_key = 0;pressed_action = 0;
		hp = 0;hp_max = 0;game_over = 0;
		// Image.createImage(1, 1) returns a mutable 1x1 image, so every Image field and slot is
		// non-null once the class has loaded.
		player_i = Image.createImage(1, 1);
		enemy_img = Image.createImage(1, 1);
		enemy_i = new Image[4];for (int i=0;i<=3; i++) vars.enemy_i[i] = Image.createImage(1, 1);
		boss_img = Image.createImage(1, 1);
		boss_i = new Image[2];for (int i=0;i<=1; i++) vars.boss_i[i] = Image.createImage(1, 1);
		gw = 0;gh = 0;attack_time = 0;
		turrets_i = Image.createImage(1, 1);
		turrets = new Image[8];for (int i=0;i<=7; i++) vars.turrets[i] = Image.createImage(1, 1);
		ammo = new int[3];
		station_menu_pos = 0;
		// Eleven entries, indices 0 to 10, each holding a new empty String rather than null.
		station_menu_n = new String[11];for (int i=0;i<=10; i++) vars.station_menu_n[i] = new String();
		station_menu_razd = 0;
		plates_i = Image.createImage(1, 1);
		plates = new Image[4];for (int i=0;i<=3; i++) vars.plates[i] = Image.createImage(1, 1);
		plate_c = 0;autofire = 0;station_y = 0;station_x = 0;lvl = 0;station_menu = 0;
		station_img = Image.createImage(1, 1);
		plate_shop = 0;profile_menu = 0;guns_shop = 0;bullet_shop = 0;droids_shop = 0;
		plate_shop_pos = 0;guns_shop_pos = 0;bullet_shop_pos = 0;droids_shop_pos = 0;
		vendor_i = Image.createImage(1, 1);
		game_init = 0;
		logo = Image.createImage(1, 1);
		dv_l = 0;dv_l_s = 0;
		player = new Image[5];for (int i=0;i<=4; i++) vars.player[i] = Image.createImage(1, 1);
		crit_turr = 0;crit_eng = 0;time_repair_turr = 0;time_repair_eng = 0;engine_hp = 0;
		ship_shop = 0;ship_shop_pos = 0;
		panels_i = Image.createImage(1, 1);
		panel_small_left = Image.createImage(1, 1);
		panel_small_right = Image.createImage(1, 1);
		panel_big = Image.createImage(1, 1);
		explosion_i = Image.createImage(1, 1);
		explosion = new Image[5];for (int i=0;i<=4; i++) vars.explosion[i] = Image.createImage(1, 1);
		mass_all = 0;
		patrol_allow = 0;patrol_hp = 0;patrol_x = 0;patrol_y = 0;patrol_strenght = 0;way = 0;
		slot_turr_choose = 0;slot_turr_choose_id = 0;
		droids_i = Image.createImage(1, 1);
		droids_ic_i = Image.createImage(1, 1);
		droids = new Image[2];for (int i=0;i<=1; i++) vars.droids[i] = Image.createImage(1, 1);
		droids_ic = new Image[2];for (int i=0;i<=1; i++) vars.droids_ic[i] = Image.createImage(1, 1);
		bullets_img = Image.createImage(1, 1);
		bullets_i = new Image[3];for (int i=0;i<=2; i++) vars.bullets_i[i] = Image.createImage(1, 1);
		pause_menu = 0;pause_menu_pos = 0;
		current_quest = 0;frags = 0;quest_menu = 0;quest_success_time = 0;
		achievement_menu = 0;achievement_menu_pos = 0;
		medals_img = Image.createImage(1, 1);
		medals_i = new Image[2];for (int i=0;i<=1; i++) vars.medals_i[i] = Image.createImage(1, 1);
		planets_i = Image.createImage(1, 1);
		planets = new Image[3];for (int i=0;i<=2; i++) vars.planets[i] = Image.createImage(1, 1);
		bullets_s_img = Image.createImage(1, 1);
		bullets_s_i = new Image[4];for (int i=0;i<=3; i++) vars.bullets_s_i[i] = Image.createImage(1, 1);
		planets_x = new int[3];planets_y = new int[3];
		time_game = 0;frags_all = 0;frags_boss = 0;frags_taran = 0;
		// The three achievement arrays each have four entries and share indices 0 to 3, so one
		// index names, describes and marks the same achievement.
		achievements_name = new String[4];for (int i=0;i<=3; i++) achievements_name[i] = new String();
		achievements_opis = new String[4];for (int i=0;i<=3; i++) achievements_opis[i] = new String();
		achievements_give = new int[4];
		dir_rs = 0;money_d = 0;ammo_d = 0;
		filename = new String();
		money_save = 0;plate_c_save = 0;station_y_save = 0;lvl_save = 0;plate_hp_save = 0;hp_save = 0;id_ship_save = 0;
		turret_c_save = new int[2];
		boss_x_save = new int[2];boss_y_save = new int[2];
		// Seven x and seven y slots for enemy positions, paired by index.
		enemy_x_save = new int[7];enemy_y_save = new int[7];
		patrol_hp_save = 0;patrol_strenght_save = 0;
		ammo_save = new int[3];
		time_game_save = 0;frags_all_save = 0;frags_boss_save = 0;frags_taran_save = 0;
	}
	//Корабль игрока
	public static Ship[] ships;
	//Тип корабля
	public static int id_t;
	
	public static int id_ship;
	
	//Координаты игрока мира
	public static int x_p;
	public static int y_p;
	
	//Позиция на карте
	public static int xp;
	
	
	//Деньги игрока
	public static int money;
	
	//Массив параллакс. фона
	public static int[] stars_x;
	public static int[] stars_y;
	
	
	//Клавиши: удерживаемая и нажатая в этом кадре, и их игровые действия
	public static int held_key;
	public static int held_action;
	public static int pressed_key;
	public static int pressed_action;
	
	//Жизни игрока
	public static int hp;
	public static int hp_max;
	
	//Game over
	public static int game_over;
	

	//Player
	public static Image player_i;
	
	//Список вражеских рисунков
	public static Image enemy_img;
	public static Image[] enemy_i;
	
	//Список рисунков боссов
	public static Image boss_img;
	public static Image[] boss_i;
	
	/**
	 * Both start at 0 in the static block; nothing here sets them otherwise.
	 */
	public static int gw, gh;

	public static int attack_time;
	
	//turrets
	public static Image turrets_i;
	public static Image[] turrets;
	
	//patrons
	public static int[] ammo;
	
	
	//gui
	//станция
	public static int station_menu_pos;
	/**
	 * Sized to 11 entries by the static block.
	 */
	public static String[] station_menu_n;
	
	public static int station_menu_razd;
		

	public static Image plates_i;
	public static Image[] plates;
	
	/**
	 * Starts at 0; plate itself always has four entries regardless of this value.
	 */
	public static int plate_c;
	
	public static int autofire;
	
	//станция
	public static int station_y;public static int station_x;
	public static int lvl;
	public static int station_menu; public static Image station_img;
	public static int plate_shop;public static int profile_menu;public static int guns_shop;public static int bullet_shop;
	public static int droids_shop;
	public static int plate_shop_pos;public static int guns_shop_pos;public static int bullet_shop_pos;
	public static int droids_shop_pos;
	
	public static Image vendor_i;

	public static int game_init;
	public static Image logo;
	//ramka стартовая
	public static int dv_l;
	public static int dv_l_s;
	
	//ship
	public static Image[] player;
	
	public static int crit_turr;
	public static int crit_eng;
	public static int time_repair_turr;
	public static int time_repair_eng;
	public static int engine_hp;
	
	public static int ship_shop;
	public static int ship_shop_pos;
	
	public static Image panels_i;
	public static Image panel_small_left;
	public static Image panel_small_right;
	public static Image panel_big;
	
	//explode
	public static Image explosion_i;
	/**
	 * Five entries, indices 0 to 4, filled in the static block.
	 */
	public static Image[] explosion;
	
	public static int mass_all;
	
	//ai
	public static int patrol_allow;
	public static int patrol_hp;
	public static int patrol_x;public static int patrol_y;
	public static int patrol_strenght;
	public static int way;
	
	/**
	 * Both start at 0 in the static block.
	 */
	public static int slot_turr_choose;public static int slot_turr_choose_id;
	
	//droids
	public static Image droids_i;
	public static Image droids_ic_i;
	/**
	 * Two entries, the same count as droids_ic on the next line, so the two arrays share indices 0
	 * and 1.
	 */
	public static Image[] droids;
	public static Image[] droids_ic;
	
	//guns
	public static Image bullets_img;
	public static Image[] bullets_i;
	
	//pause menu
	public static int pause_menu;
	public static int pause_menu_pos;
	
	//quests
    public static int quest_success_time;
    public static int quest_menu;
	
	//achievement
	public static int achievement_menu;
	public static int achievement_menu_pos;
	
	//medals
	public static Image medals_img;
	/**
	 * Two entries, filled in the static block.
	 */
	public static Image[] medals_i;
	
	//planets
	public static Image planets_i;
	/**
	 * Three images, the same count as planets_x and planets_y, so index i can pair an image with a
	 * position.
	 */
	public static Image[] planets;
	
	//lazers
	public static Image bullets_s_img;
	/**
	 * Four entries, indices 0 to 3, filled in the static block.
	 */
	public static Image[] bullets_s_i;
}
