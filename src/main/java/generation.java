/*
 * Loads sprite sheets from the JAR and slices them into fixed-size frames, then fills the shared
 * static tables in vars with menu labels, achievement texts, enemy and boss stats, and the turret,
 * plate and ship catalogs, and finally resets the player's state for a new game. Every method
 * writes straight into vars fields and reuses the static counter i. generation_init reads the size
 * of MainCanvas.buffer, and player_init depends on vars.gw, vars.gh and vars.ships that
 * generation_init sets, so generation_init must run before player_init.
 */
import javax.microedition.lcdui.Image;

public class generation {

    /**
     * Shared loop counter for every method here, so after any call it holds that method's final
     * loop value rather than anything a caller stored.
     */
    public static int i = 0;
    public static int j = 0;
    
    public static void load_images1() throws Exception {

        // Image.createImage(String) throws IOException when the resource is missing; it is not
        // caught here, so it propagates to the caller.
        vars.player_i = Image.createImage("/player.png");
        // Frames sit side by side in one row, so frame i starts at x = i*16; frame 3, for example,
        // is cut at x = 48.
        for (i = 0; i < 5; i++) {
            vars.player[i] = Lib_canvas.rotate_image_from_image(vars.player_i, i*16, 0, 16, 16, 0);
        }

        vars.station_img = Image.createImage("/station.png");
        
        vars.logo = Image.createImage("/logo.png");
        
        vars.turrets_i = Image.createImage("/turrets.png");
        for (i = 0; i < 8; i++) {
            vars.turrets[i] = Lib_canvas.rotate_image_from_image(vars.turrets_i, i*20, 0, 20, 20, 0);
        }
        
        vars.panels_i = Image.createImage("/panels.png");
        // Both small panels come from the same 50x25 region at the sheet's origin and differ only
        // in the last argument, 0 versus 2.
        vars.panel_small_left = Lib_canvas.rotate_image_from_image(vars.panels_i, 0, 0, 50, 25, 0);
        vars.panel_small_right = Lib_canvas.rotate_image_from_image(vars.panels_i, 0, 0, 50, 25, 2);
        // The wide panel is the 240x20 strip directly below the small panel, starting at y = 25.
        vars.panel_big = Lib_canvas.rotate_image_from_image(vars.panels_i, 0, 25, 240, 20, 0);
        
        vars.medals_img = Image.createImage("/cups.png");
        for (i = 0; i < 2; i++) {
            vars.medals_i[i] = Lib_canvas.rotate_image_from_image(vars.medals_img, i*20, 0, 20, 20, 0);
        }
        
        vars.planets_i = Image.createImage("/planets.png");
        for (i = 0; i < 3; i++) {
            vars.planets[i] = Lib_canvas.rotate_image_from_image(vars.planets_i, i*60, 0, 60, 60, 0);
        }
        
        // Note the pairing: the 5x5 bullets_s frames come from bullets_i.png, while bullets_i
        // below comes from bullets.png.
        vars.bullets_s_img = Image.createImage("/bullets_i.png");
        for (i = 0; i < 4; i++) {
            vars.bullets_s_i[i] = Lib_canvas.rotate_image_from_image(vars.bullets_s_img, i*5, 0, 5, 5, 0);
        }
    }

    /**
     * Second half of the asset load, with the same slicing scheme and the same uncaught exceptions
     * as load_images1.
     */
    public static void load_images2() throws Exception {
        
        vars.plates_i = Image.createImage("/plates.png");
        for (i = 0; i < 4; i++) {
            vars.plates[i] = Lib_canvas.rotate_image_from_image(vars.plates_i, i*20, 0, 20, 20, 0);
        }

        vars.enemy_img = Image.createImage("/enemy.png");
        for (i = 0; i < 4; i++) {
            vars.enemy_i[i] = Lib_canvas.rotate_image_from_image(vars.enemy_img, i*16, 0, 16, 16, 0);
        }

        vars.boss_img = Image.createImage("/boss.png");
        for (i = 0; i < 2; i++) {
            // Boss frames are not square: each is 39 wide and 48 tall, so frame 1 starts at x =
            // 39.
            vars.boss_i[i] = Lib_canvas.rotate_image_from_image(vars.boss_img, i*39, 0, 39, 48, 0);
        }
        
        vars.explosion_i = Image.createImage("/explosion.png");
        for (i = 0; i < 5; i++) {
            vars.explosion[i] = Lib_canvas.rotate_image_from_image(vars.explosion_i, i*24, 0, 24, 24, 0);
        }
        
        vars.droids_i = Image.createImage("/droids.png");
        for (i = 0; i < 2; i++) {
            vars.droids[i] = Lib_canvas.rotate_image_from_image(vars.droids_i, i*16, 0, 16, 16, 0);
        }

        vars.droids_ic_i = Image.createImage("/droids_i.png");
        for (i = 0; i < 2; i++) {
            vars.droids_ic[i] = Lib_canvas.rotate_image_from_image(vars.droids_ic_i, i*20, 0, 20, 20, 0);
        }
        
        vars.bullets_img = Image.createImage("/bullets.png");
        for (i = 0; i < 3; i++) {
            vars.bullets_i[i] = Lib_canvas.rotate_image_from_image(vars.bullets_img, i*20, 0, 20, 20, 0);
        }
    }

    public static void generation_init() throws Exception {
        
        // Playfield size comes from the back buffer, which must already exist when this runs;
        // every later random placement divides by these values.
        vars.gw = MainCanvas.buffer.getWidth();
        vars.gh = MainCanvas.buffer.getHeight();
        
        vars.station_menu_n[0] = "Боевые задачи";
        vars.station_menu_n[1] = "Сохранить игру";
        vars.station_menu_n[2] = "Покинуть станцию";
        vars.station_menu_n[3] = "Орудия";
        vars.station_menu_n[4] = "Броня";
        vars.station_menu_n[5] = "Корабли";
        vars.station_menu_n[6] = "Снаряды";
        vars.station_menu_n[7] = "Дроиды";
        vars.station_menu_n[8] = "Полный ремонт";
        vars.station_menu_n[9] = "Профиль";
        vars.station_menu_n[10] = "Достижения";

        vars.achievements_name[0] = "Наркоман";
        vars.achievements_name[1] = "Воин";
        vars.achievements_name[2] = "Камикадзе";
        vars.achievements_name[3] = "Невозмутимый";

        // Each description matches the achievement name at the same index.
        vars.achievements_opis[0] = "в игру 1 час";
        vars.achievements_opis[1] = "500 врагов";
        vars.achievements_opis[2] = "тараном 10 врагов подряд";
        vars.achievements_opis[3] = "15 боссов";

        // The nine enemy slots form four stat groups: indices 0-2, 3-4, 5-6 and 7-8. Every slot
        // gets expl_dir -1 and a current timestamp.
        for (i = 0; i < 3; i++) {
            vars.enemy[i].speed_e = 1;
            vars.enemy[i].reward = 4;
            vars.enemy[i].strenght_e = 1;
            vars.enemy[i].health_e = 2;
            vars.enemy[i].mass = 15;
            vars.enemy[i].expl_dir = -1;
            // The cast keeps only the low 32 bits of the millisecond clock. Differences between
            // two such ints still come out right through wraparound, provided the real gap fits in
            // an int.
            vars.enemy[i].expl_t = (int) System.currentTimeMillis();
        }
        for (i = 3; i < 5; i++) {
            vars.enemy[i].speed_e = 1;
            vars.enemy[i].reward = 8;
            vars.enemy[i].strenght_e = 2;
            vars.enemy[i].health_e = 4;
            vars.enemy[i].mass = 25;
            vars.enemy[i].expl_dir = -1;
            vars.enemy[i].expl_t = (int) System.currentTimeMillis();
        }
        for (i = 5; i < 7; i++) {
            vars.enemy[i].speed_e = 2;
            vars.enemy[i].reward = 12;
            vars.enemy[i].strenght_e = 3;
            vars.enemy[i].health_e = 2;
            vars.enemy[i].mass = 10;
            vars.enemy[i].expl_dir = -1;
            vars.enemy[i].expl_t = (int) System.currentTimeMillis();
        }
        for (i = 7; i < 9; i++) {
            vars.enemy[i].speed_e = 1;
            vars.enemy[i].reward = 16;
            vars.enemy[i].strenght_e = 3;
            vars.enemy[i].health_e = 8;
            vars.enemy[i].mass = 30;
            vars.enemy[i].expl_dir = -1;
            vars.enemy[i].expl_t = (int) System.currentTimeMillis();
        }
        // Each of these loops runs exactly once, covering boss slot 0 and then slot 1.
        for (i = 0; i < 1; i++) {
            vars.boss[i].reward = 45;
            vars.boss[i].strenght_boss = 2;
            vars.boss[i].health_boss = 20;
            vars.boss[i].expl_t = (int) System.currentTimeMillis();
            vars.boss[i].expl_dir = -1;
        }
        for (i = 1; i < 2; i++) {
            vars.boss[i].reward = 80;
            vars.boss[i].strenght_boss = 3;
            vars.boss[i].health_boss = 20;
            vars.boss[i].expl_t = (int) System.currentTimeMillis();
            vars.boss[i].expl_dir = -1;
        }

        // The eight turret entries use tex values 0 to 7, the same range as the eight frames
        // sliced into vars.turrets. hp starts at hp_max, so each entry begins fully repaired.
        vars.turret[0].name = "EX I";
        vars.turret[0].strenght = 1;
        vars.turret[0].refresh = -300;
        vars.turret[0].cost = 0;
        vars.turret[0].tex = 0;
        vars.turret[0].hp_max = 3;
        vars.turret[0].hp = vars.turret[0].hp_max;
        // refresh_str is display text kept by hand to equal (400 - refresh)/1000: -300 gives 0.7
        // and -1100 gives 1.5. Changing refresh therefore means updating this string too.
        vars.turret[0].refresh_str = "0.7";
        vars.turret[0].mass = 2;
        // b_typ takes the values 0, 1 and 2 across the catalog, the same range as the three
        // vars.ammo counters set in player_init.
        vars.turret[0].b_typ = 0;

        vars.turret[1].name = "EX II";
        vars.turret[1].strenght = 1;
        vars.turret[1].refresh = -200;
        vars.turret[1].cost = 500;
        vars.turret[1].tex = 1;
        vars.turret[1].hp_max = 5;
        vars.turret[1].hp = vars.turret[1].hp_max;
        vars.turret[1].refresh_str = "0.6";
        vars.turret[1].mass = 3;
        vars.turret[1].b_typ = 0;

        vars.turret[2].name = "EX III";
        vars.turret[2].strenght = 1;
        vars.turret[2].refresh = 0;
        vars.turret[2].cost = 1500;
        vars.turret[2].tex = 2;
        vars.turret[2].hp_max = 8;
        vars.turret[2].hp = vars.turret[2].hp_max;
        vars.turret[2].refresh_str = "0.4";
        vars.turret[2].mass = 5;
        vars.turret[2].b_typ = 0;

        vars.turret[3].name = "PX I";
        vars.turret[3].strenght = 2;
        vars.turret[3].refresh = -500;
        vars.turret[3].cost = 0;
        vars.turret[3].tex = 3;
        vars.turret[3].hp_max = 5;
        vars.turret[3].hp = vars.turret[3].hp_max;
        vars.turret[3].refresh_str = "0.9";
        vars.turret[3].mass = 3;
        vars.turret[3].b_typ = 1;

        vars.turret[4].name = "PX II";
        vars.turret[4].strenght = 4;
        vars.turret[4].refresh = -1100;
        vars.turret[4].cost = 800;
        vars.turret[4].tex = 4;
        vars.turret[4].hp_max = 10;
        vars.turret[4].hp = vars.turret[4].hp_max;
        vars.turret[4].refresh_str = "1.5";
        vars.turret[4].mass = 8;
        vars.turret[4].b_typ = 1;

        vars.turret[5].name = "PX III";
        vars.turret[5].strenght = 4;
        vars.turret[5].refresh = -700;
        vars.turret[5].cost = 2000;
        vars.turret[5].tex = 5;
        vars.turret[5].hp_max = 15;
        vars.turret[5].hp = vars.turret[5].hp_max;
        vars.turret[5].refresh_str = "1.1";
        vars.turret[5].mass = 12;
        vars.turret[5].b_typ = 1;

        vars.turret[6].name = "DT I";
        vars.turret[6].strenght = 1;
        vars.turret[6].refresh = -500;
        vars.turret[6].cost = 1000;
        vars.turret[6].tex = 6;
        vars.turret[6].hp_max = 15;
        vars.turret[6].hp = vars.turret[6].hp_max;
        vars.turret[6].refresh_str = "0.9";
        vars.turret[6].mass = 6;
        vars.turret[6].b_typ = 2;

        vars.turret[7].name = "DT II";
        vars.turret[7].strenght = 2;
        vars.turret[7].refresh = -600;
        vars.turret[7].cost = 2500;
        vars.turret[7].tex = 7;
        vars.turret[7].hp_max = 25;
        vars.turret[7].hp = vars.turret[7].hp_max;
        vars.turret[7].refresh_str = "1.0";
        vars.turret[7].mass = 14;
        vars.turret[7].b_typ = 2;

        // Plate 0 costs nothing and adds no hp; player_init starts the player on it through
        // plate_c = 0.
        vars.plate[0].hp = 0;
        vars.plate[0].hp_max = 0;
        vars.plate[0].cost = 0;
        vars.plate[0].name = "SX I";
        vars.plate[0].tex = 0;
        vars.plate[0].mass = 2;

        vars.plate[1].hp = 5;
        vars.plate[1].hp_max = 5;
        vars.plate[1].cost = 800;
        vars.plate[1].name = "SX II";
        vars.plate[1].tex = 1;
        vars.plate[1].mass = 5;

        vars.plate[2].hp = 10;
        vars.plate[2].hp_max = 10;
        vars.plate[2].cost = 1200;
        vars.plate[2].name = "AX I";
        vars.plate[2].tex = 2;
        vars.plate[2].mass = 7;

        vars.plate[3].hp = 15;
        vars.plate[3].hp_max = 15;
        vars.plate[3].cost = 2000;
        vars.plate[3].name = "AX II";
        vars.plate[3].tex = 3;
        vars.plate[3].mass = 12;

        // Ship 0 costs nothing, and player_init selects it through id_ship = 0 and copies its
        // hp_max into vars.hp.
        vars.ships[0].hp_max = 30;
        vars.ships[0].mass = 15;
        vars.ships[0].mass_gr = 12;
        vars.ships[0].name = "Hera";
        vars.ships[0].speed = 2;
        vars.ships[0].cost = 0;
        vars.ships[0].cost_repair = 6;

        vars.ships[1].hp_max = 40;
        vars.ships[1].mass = 20;
        vars.ships[1].mass_gr = 15;
        vars.ships[1].name = "Comet";
        vars.ships[1].speed = 2;
        vars.ships[1].cost = 1500;
        vars.ships[1].cost_repair = 10;

        vars.ships[2].hp_max = 30;
        vars.ships[2].mass = 10;
        vars.ships[2].mass_gr = 25;
        vars.ships[2].name = "Centurion";
        vars.ships[2].speed = 3;
        vars.ships[2].cost = 2000;
        vars.ships[2].cost_repair = 8;

        vars.ships[3].hp_max = 50;
        vars.ships[3].mass = 30;
        vars.ships[3].mass_gr = 35;
        vars.ships[3].name = "Orion";
        vars.ships[3].speed = 2;
        vars.ships[3].cost = 2500;
        vars.ships[3].cost_repair = 12;

        vars.ships[4].hp_max = 40;
        vars.ships[4].mass = 25;
        vars.ships[4].mass_gr = 30;
        vars.ships[4].name = "Griphon";
        vars.ships[4].speed = 3;
        vars.ships[4].cost = 3000;
        vars.ships[4].cost_repair = 10;
    }
    
    public static void player_init() throws Exception {
       
        // The ship starts centred horizontally, 37 pixels above the bottom edge.
        vars.x_p = vars.gw/2;
        vars.y_p = vars.gh - 37;
       
        // Scatters 51 stars across the screen.
        for (i = 0; i < 51; i++) {
            // Masking with 0x7FFFFFFF clears the sign bit, so the modulo falls in 0..gw-1. A
            // negative draw such as -5 becomes 2147483643 first, while a plain nextInt() % gw
            // could come out negative.
            vars.stars_x[i] = ( MainCanvas.RNG.nextInt() & 0x7FFFFFFF ) % vars.gw;
            vars.stars_y[i] = ( MainCanvas.RNG.nextInt() & 0x7FFFFFFF ) % vars.gh;
        }

        vars.engine_hp = 10;
        vars.id_ship = 0;
       
        // This must follow the assignment of id_ship, or it would read the previous ship's
        // maximum.
        vars.hp = vars.ships[vars.id_ship].hp_max;
        vars.money = 0;
        for (i = 0; i < 3; i++) {
            // Starting ammo is 300, 200 and 100 for types 0, 1 and 2.
            vars.ammo[i] = 300 -  i*100;
        }
        
        // Both starting mounts hold turrets that cost nothing: index 0 (EX I) and index 3 (PX I).
        vars.turret_c[0] = 0;
        vars.turret_c[1] = 3;
        vars.plate_c = 0;
       
        vars.attack_time = (int) System.currentTimeMillis();
        vars.station_y = -2000;
        // The modulo by gw - 110 requires gw > 110: a width of exactly 110 throws
        // ArithmeticException. For a 240-wide buffer, x falls in 0..129.
        vars.station_x = ( MainCanvas.RNG.nextInt() & 0x7FFFFFFF ) % (vars.gw - 110);

        vars.guns_shop_pos = 0;
        vars.plate_shop_pos = 0;
        vars.dv_l_s  = 1;

        vars.patrol_allow = 0;
        vars.patrol_strenght = 0;
        vars.patrol_hp = 0;
        // Backdates this timestamp by 3000 ms relative to now, using the same truncated clock as
        // the other timers.
        vars.quest_success_time = (int) System.currentTimeMillis() - 3000;
        
        // Resets typ_e on all nine enemy slots. This only touches the objects that generation_init
        // already configured, so those must exist.
        for (i = 0; i < 9; i++) {
            vars.enemy[i].typ_e = 0;
        }
        
        for (i = 0; i < 2; i++) {
            vars.boss[i].typ_boss = 0;
        }

        vars.lvl = 0;
        vars.time_game = (int) System.currentTimeMillis();
       
        for (i = 0; i < 3; i++) {
            // Planets stay 60 pixels clear of the right edge, so gw must exceed 60. They start
            // off-screen above at y = -900, -1500 and -2100, one 600 apart.
            vars.planets_x[i] = ( MainCanvas.RNG.nextInt() & 0x7FFFFFFF ) % (vars.gw-60);
            vars.planets_y[i] = -900 - i*600;
        }
    }
}
