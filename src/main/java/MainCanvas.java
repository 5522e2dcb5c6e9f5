/*
 * Runs a vertical-scrolling space shooter on one thread, with every piece of game state held in
 * static fields of vars and shared by all the static methods here. game_loop() loads assets and
 * shows the main menu, then loops forever over frames. In flight each frame moves stars, reads
 * keys, moves and spawns enemies, bosses, the droid and bullets, then resolves hits, ramming, the
 * approaching station and repairs. While docked, the station menu and each shop handler take the
 * frame's key instead. Pause and game over are checked after either branch, and draw() paints
 * everything into buffer last. Keys arrive on the event thread through keyPressed and keyReleased
 * into pressedKey and heldKey, and the first handler to read pressedKey in a frame copies it into
 * vars and clears it.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Full-screen game canvas. All game state lives in vars, and one thread runs the whole loop in
 * game_loop(). The flags in vars use -1 for "on" and 0 for "off" throughout, not true/false or 1/0.
 */
public class MainCanvas extends GameCanvas implements Runnable {

    /**
     * Created once in game_loop. Every use masks nextInt() with 0x7FFFFFFF before taking a
     * remainder, so the result is never negative and falls in 0..n-1; for example (x & 0x7FFFFFFF)
     * % 20 always lands in 0..19.
     */
    public static Random RNG;
    /**
     * Image that paint() copies to the screen. draw() renders through graphics, so a frame only
     * appears if graphics draws into this image.
     */
    public static Image buffer;
    /**
     * The running instance. Static methods need it for repaint(), serviceRepaints() and
     * getGameAction(), so it must be set before game_loop() starts.
     */
    public static MainCanvas canvas;
    /**
     * Drawing context used by draw() for every shape and string. game_loop() sets its font first,
     * because many screens centre text with getFont().stringWidth.
     */
    public static Graphics graphics;
    /**
     * Last key code pressed, written by keyPressed on the event thread; 0 means no unread press.
     * Only the newest press between two frames survives, because each press overwrites the one
     * before.
     */
    public static int pressedKey;
    /**
     * Key code currently held down; 0 means none. keyReleased resets it.
     */
    public static int heldKey;
    /**
     * Shared loop counters used by most methods here. create_bullet and update_bullet loop with
     * local variables instead, so enemy_attack and patrol_attack can call create_bullet inside
     * their own i loops without their position being changed.
     */
    public static int i;
    public static int j;

    public MainCanvas() {
        // false keeps key events going to keyPressed and keyReleased; pressedKey and heldKey depend
        // on them.
        super(false);
        setFullScreenMode(true);
    }

    /**
     * Only copies buffer, so everything on screen must already be drawn into it.
     */
    public void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void run() {
        // Any exception ends game_loop() and with it the game thread; its trace goes to the console.
        try {
            game_loop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the same code in both fields: pressedKey is consumed once, while heldKey stays set
     * until release so movement repeats.
     */
    public void keyPressed(int keyCode) {
        pressedKey = keyCode;
        heldKey = keyCode;
    }

    /**
     * Clears only the held key; a press not yet consumed in pressedKey survives the release.
     */
    public void keyReleased(int keyCode) {
        // keyCode is ignored, so releasing any key stops held movement and firing even if another
        // key is still down.
        heldKey = 0;
    }

    /**
     * Builds one complete frame in buffer. When station_menu is 0 it draws the flight scene, back
     * to front: background, stars, planets, station, bullets, ship, droid, engine flame, enemies,
     * bosses, then the HUD. Otherwise it draws the station menu or the open submenu. The game-over
     * and pause screens are painted after either branch and cover the whole frame. Finally it asks
     * for a repaint and waits for it.
     */
    public static void draw() throws Exception {
        if (vars.station_menu == 0) {
            // ===== Игровой фон =====
            graphics.setColor(0, 0, 0);
            // The buffer keeps the previous frame, so the whole screen is cleared to black before
            // anything is drawn.
            graphics.fillRect(0, 0, vars.gw, vars.gh);

            // Звёзды
            graphics.setColor(250, 250, 250);
            // 51 one-pixel stars (indices 0..50), so the star arrays need at least 51 entries.
            // update_stars moves them.
            for (i = 0; i <= 50; i++) {
                graphics.fillRect(vars.stars_x[i - 0], vars.stars_y[i - 0], 1, 1);
            }

            // Планеты
            for (i = 0; i <= 2; i++) {
                // A planet is drawn only once its top is above -60, that is, once it is close
                // enough to overlap the screen. planets_update parks planets at -2100 after they
                // leave.
                if (vars.planets_y[i - 0] > -60) {
                    graphics.drawImage(vars.planets[i - 0], vars.planets_x[i - 0], vars.planets_y[i - 0], Graphics.TOP | Graphics.LEFT);
                }
            }

            // Станция
            if (vars.station_y >= -104) {
                // The station is drawn from y -104 down, so it becomes visible as station_update
                // scrolls it toward gh/2.
                graphics.drawImage(vars.station_img, vars.station_x, vars.station_y, Graphics.TOP | Graphics.LEFT);
            }

            // Пули
            for (i = 0; i <= 100; i++) {
                // typ_b 0 marks a free slot. The texture index is the turret's b_typ (0..2) for
                // player shots, 0 for droid shots and 3 for enemy and boss shots.
                if (vars.bullet[i - 0].typ_b > 0) {
                    graphics.drawImage(vars.bullets_s_i[vars.bullet[i - 0].tex - 0], vars.bullet[i - 0].x_b, vars.bullet[i - 0].y_b, Graphics.TOP | Graphics.LEFT);
                }
            }

            // Корабль игрока
            graphics.drawImage(vars.player[vars.id_ship - 0], vars.x_p, vars.y_p, Graphics.TOP | Graphics.LEFT);

            // Патруль (если жив)
            if (vars.patrol_allow == -1) {
                // The repair droid (patrol_strenght 0) draws a blue beam each frame while the hull
                // is below maximum. The beam ends at a random point 0..15 px inside the ship's
                // box, so it flickers.
                if (vars.hp < vars.ships[vars.id_ship - 0].hp_max & vars.patrol_strenght == 0) {
                    graphics.setColor(0, 0, 250);
                    graphics.drawLine(vars.patrol_x + 7, vars.patrol_y, (RNG.nextInt() & 0x7FFFFFFF) % 16 + vars.x_p, (RNG.nextInt() & 0x7FFFFFFF) % 16 + vars.y_p);
                }
                // droids is indexed by patrol_strenght, so it needs images at 0 (repair) and 1
                // (combat).
                graphics.drawImage(vars.droids[vars.patrol_strenght - 0], vars.patrol_x, vars.patrol_y, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(250, 0, 0);
                // Every health bar here follows one pattern: a red 16x3 background, a green fill
                // scaled to the remaining hp, then a dark outline.
                graphics.fillRect(vars.patrol_x, vars.patrol_y - 4, 16, 3);
                graphics.setColor(0, 250, 0);
                if (vars.patrol_strenght == 1) {
                    // The combat droid starts with 90 hp in droids_shop_init, so dividing by 5
                    // maps it to 18 px; for example 45 hp gives 9 px. The repair droid starts with
                    // 16 hp and maps 1:1 to the 16 px bar.
                    graphics.fillRect(vars.patrol_x, vars.patrol_y - 4, vars.patrol_hp / 5, 3);
                } else {
                    graphics.fillRect(vars.patrol_x, vars.patrol_y - 4, vars.patrol_hp, 3);
                }
                graphics.setColor(0, 150, 0);
                // drawRect covers width+1 by height+1 pixels, so the outline frames the 16x3 fill.
                graphics.drawRect(vars.patrol_x, vars.patrol_y - 4, 16, 3);
            }

            // Двигатель
            graphics.setColor(250, 150, 0);
            // Two centre flame lines run from the ship's bottom (y+16) down by 1+dv_l px.
            // key_handler cycles dv_l between -1 and 4, so the flame length pulses every frame.
            graphics.drawLine(vars.x_p + 7, vars.y_p + 16, vars.x_p + 7, vars.y_p + 17 + vars.dv_l);
            graphics.drawLine(vars.x_p + 8, vars.y_p + 16, vars.x_p + 8, vars.y_p + 17 + vars.dv_l);
            // Ships 0 and 1 get two more flame lines at their outer edges, 2 px shorter than the
            // centre ones.
            if (vars.id_ship < 2) {
                graphics.drawLine(vars.x_p, vars.y_p + 16, vars.x_p, vars.y_p + 15 + vars.dv_l);
                graphics.drawLine(vars.x_p + 15, vars.y_p + 16, vars.x_p + 15, vars.y_p + 15 + vars.dv_l);
            }

            // Враги
            for (i = 0; i <= 2; i++) {
                // Enemies 0..2 use enemy_i[0] and spawn with 2 health, so health_e * 8 fills the
                // 16 px bar exactly (2*8 = 16). The sprite needs both an alive slot and a position
                // on or just above the screen.
                if ((vars.enemy[i - 0].y_e >= -16) & (vars.enemy[i - 0].typ_e == 1)) {
                    graphics.drawImage(vars.enemy_i[0], vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e, Graphics.TOP | Graphics.LEFT);
                }
                graphics.setColor(250, 0, 0);
                graphics.fillRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, 16, 3);
                graphics.setColor(0, 250, 0);
                graphics.fillRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, vars.enemy[i - 0].health_e * 8, 3);
                graphics.setColor(0, 150, 0);
                graphics.drawRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, 16, 3);
                // expl_dir -1 means not exploding. Values 0..4 pick explosion frames, drawn 2 px
                // up and left of the enemy. collade_enemy steps expl_dir after the enemy dies.
                if ((vars.enemy[i - 0].expl_dir > -1) & (vars.enemy[i - 0].expl_dir < 5)) {
                    graphics.drawImage(vars.explosion[vars.enemy[i - 0].expl_dir - 0], vars.enemy[i - 0].x_e - 2, vars.enemy[i - 0].y_e - 2, Graphics.TOP | Graphics.LEFT);
                }
            }

            // Enemies 3 and 4 use enemy_i[1] and spawn with 4 health, so the bar scale is 4 px per
            // point (4*4 = 16). Their bar and explosion are drawn only while the slot is alive.
            for (i = 3; i <= 4; i++) {
                if ((vars.enemy[i - 0].y_e >= -16) & (vars.enemy[i - 0].typ_e == 1)) {
                    graphics.drawImage(vars.enemy_i[1 - 0], vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e, Graphics.TOP | Graphics.LEFT);
                }
                if (vars.enemy[i - 0].typ_e == 1) {
                    graphics.setColor(250, 0, 0);
                    graphics.fillRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, 16, 3);
                    graphics.setColor(0, 250, 0);
                    graphics.fillRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, vars.enemy[i - 0].health_e * 4, 3);
                    graphics.setColor(0, 150, 0);
                    graphics.drawRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, 16, 3);
                    if ((vars.enemy[i - 0].expl_dir > -1) & (vars.enemy[i - 0].expl_dir < 5)) {
                        graphics.drawImage(vars.explosion[vars.enemy[i - 0].expl_dir - 0], vars.enemy[i - 0].x_e - 2, vars.enemy[i - 0].y_e - 2, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }

            // Enemies 5 and 6 use enemy_i[2] and spawn with 2 health, 8 px per point.
            for (i = 5; i <= 6; i++) {
                if ((vars.enemy[i - 0].y_e >= -16) & (vars.enemy[i - 0].typ_e == 1)) {
                    graphics.drawImage(vars.enemy_i[2 - 0], vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e, Graphics.TOP | Graphics.LEFT);
                }
                if (vars.enemy[i - 0].typ_e == 1) {
                    graphics.setColor(250, 0, 0);
                    graphics.fillRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, 16, 3);
                    graphics.setColor(0, 250, 0);
                    graphics.fillRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, vars.enemy[i - 0].health_e * 8, 3);
                    graphics.setColor(0, 150, 0);
                    graphics.drawRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, 16, 3);
                    if ((vars.enemy[i - 0].expl_dir > -1) & (vars.enemy[i - 0].expl_dir < 5)) {
                        graphics.drawImage(vars.explosion[vars.enemy[i - 0].expl_dir - 0], vars.enemy[i - 0].x_e - 2, vars.enemy[i - 0].y_e - 2, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }

            // Enemies 7 and 8 use enemy_i[3] and spawn with 8 health, 2 px per point (8*2 = 16).
            for (i = 7; i <= 8; i++) {
                if ((vars.enemy[i - 0].y_e >= -16) & (vars.enemy[i - 0].typ_e == 1)) {
                    graphics.drawImage(vars.enemy_i[3 - 0], vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e, Graphics.TOP | Graphics.LEFT);
                }
                if (vars.enemy[i - 0].typ_e == 1) {
                    graphics.setColor(250, 0, 0);
                    graphics.fillRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, 16, 3);
                    graphics.setColor(0, 250, 0);
                    graphics.fillRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, vars.enemy[i - 0].health_e * 2, 3);
                    graphics.setColor(0, 150, 0);
                    graphics.drawRect(vars.enemy[i - 0].x_e, vars.enemy[i - 0].y_e - 4, 16, 3);
                    if ((vars.enemy[i - 0].expl_dir > -1) & (vars.enemy[i - 0].expl_dir < 5)) {
                        graphics.drawImage(vars.explosion[vars.enemy[i - 0].expl_dir - 0], vars.enemy[i - 0].x_e - 2, vars.enemy[i - 0].y_e - 2, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }

            // Боссы
            if (vars.boss[0 - 0].y_boss >= -48) {
                // Bosses are 48 px tall (the hit box in collade_boss), so y -48 is the first row
                // where one can show. A boss spawns with 20 health, and health_boss * 2 - 1 gives
                // 39 px, which fills the 39 px bar at x+1. The explosion frame is drawn at an
                // offset of 12, 14 inside the boss.
                graphics.drawImage(vars.boss_i[0 - 0], vars.boss[0 - 0].x_boss, vars.boss[0 - 0].y_boss, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(250, 0, 0);
                graphics.fillRect(vars.boss[0 - 0].x_boss + 1, vars.boss[0 - 0].y_boss - 4, 39, 3);
                graphics.setColor(0, 250, 0);
                graphics.fillRect(vars.boss[0 - 0].x_boss + 1, vars.boss[0 - 0].y_boss - 4, vars.boss[0 - 0].health_boss * 2 - 1, 3);
                graphics.setColor(0, 150, 0);
                graphics.drawRect(vars.boss[0 - 0].x_boss + 1, vars.boss[0 - 0].y_boss - 4, 39, 3);
                if ((vars.boss[0 - 0].expl_dir > -1) & (vars.boss[0 - 0].expl_dir < 5)) {
                    graphics.drawImage(vars.explosion[vars.boss[0 - 0].expl_dir - 0], vars.boss[0 - 0].x_boss + 12, vars.boss[0 - 0].y_boss + 14, Graphics.TOP | Graphics.LEFT);
                }
            }
            if (vars.boss[1 - 0].y_boss >= -48) {
                // Same drawing for the second boss, with its own image boss_i[1].
                graphics.drawImage(vars.boss_i[1 - 0], vars.boss[1 - 0].x_boss, vars.boss[1 - 0].y_boss, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(250, 0, 0);
                graphics.fillRect(vars.boss[1 - 0].x_boss + 1, vars.boss[1 - 0].y_boss - 4, 39, 3);
                graphics.setColor(0, 250, 0);
                graphics.fillRect(vars.boss[1 - 0].x_boss + 1, vars.boss[1 - 0].y_boss - 4, vars.boss[1 - 0].health_boss * 2 - 1, 3);
                graphics.setColor(0, 150, 0);
                graphics.drawRect(vars.boss[1 - 0].x_boss + 1, vars.boss[1 - 0].y_boss - 4, 39, 3);
                if ((vars.boss[1 - 0].expl_dir > -1) & (vars.boss[1 - 0].expl_dir < 5)) {
                    graphics.drawImage(vars.explosion[vars.boss[1 - 0].expl_dir - 0], vars.boss[1 - 0].x_boss + 12, vars.boss[1 - 0].y_boss + 14, Graphics.TOP | Graphics.LEFT);
                }
            }

            // Верхняя панель
            graphics.drawImage(vars.panel_big, 0, 0, Graphics.TOP | Graphics.LEFT);
            // The panel image is repeated at x 240 and 480 when the screen is wider than 240 or
            // 480, so the strip spans up to three copies.
            if (vars.gw > 240) {
                graphics.drawImage(vars.panel_big, 240, 0, Graphics.TOP | Graphics.LEFT);
            }
            if (vars.gw > 480) {
                graphics.drawImage(vars.panel_big, 480, 0, Graphics.TOP | Graphics.LEFT);
            }

            // HP корпуса
            graphics.setColor(100, 0, 0);
            // The top row (y 0) is the hull and the second (y 4) is the armour plate. Each hit
            // point is 2 px: the dark fill shows the maximum and the bright fill the current
            // value. Example: hp_max 20 and hp 13 give a 40 px background with 26 px of green.
            graphics.fillRect(0, 0, vars.ships[vars.id_ship - 0].hp_max * 2, 3);
            graphics.fillRect(0, 4, vars.plate[vars.plate_c - 0].hp_max * 2, 3);

            // Обводка полоски
            graphics.setColor(0, 100, 0);
            graphics.drawRect(0, 0, vars.ships[vars.id_ship - 0].hp_max * 2, 3);
            graphics.drawRect(0, 4, vars.plate[vars.plate_c - 0].hp_max * 2, 3);

            // Текущее здоровье
            graphics.setColor(0, 250, 0);
            graphics.fillRect(0, 0, vars.hp * 2, 3);
            graphics.setColor(0, 0, 100);
            graphics.fillRect(0, 4, vars.plate[vars.plate_c - 0].hp * 2, 3);

            graphics.setColor(200, 200, 200);
            // quest_success_time is set in collade_enemy when a quest completes, so the message
            // stays for 3 seconds. Both timestamps are truncated to int the same way, so their
            // difference stays correct while they are less than about 24 days apart.
            if ((int) System.currentTimeMillis() - vars.quest_success_time <= 3000) {
                graphics.drawString("Задача выполнена!", 1, 22, Graphics.TOP | Graphics.LEFT);
            }
            // Right-aligned: the x is the screen width minus the text width.
            graphics.drawString("Деньги: " + vars.money, vars.gw - graphics.getFont().stringWidth("Деньги: " + vars.money), 0, Graphics.TOP | Graphics.LEFT);

            // ===== Нижняя панель =====
            graphics.drawImage(vars.panel_big, 0, vars.gh - 20, Graphics.TOP | Graphics.LEFT);
            // The bottom panel is 20 px tall at gh-20, the same height that key_handler keeps the
            // ship above.
            if (vars.gw > 240) {
                graphics.drawImage(vars.panel_big, 240, vars.gh - 20, Graphics.TOP | Graphics.LEFT);
            }
            if (vars.gw > 480) {
                graphics.drawImage(vars.panel_big, 480, vars.gh - 20, Graphics.TOP | Graphics.LEFT);
            }

            // turret_c[id_t] is the catalogue index of the weapon in the active slot (0 or 1). Its
            // tex picks the icon, and its b_typ picks which ammo count is printed beside it.
            graphics.drawImage(vars.turrets[vars.turret[vars.turret_c[vars.id_t - 0] - 0].tex - 0], 0, vars.gh - 20, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + vars.ammo[vars.turret[vars.turret_c[vars.id_t - 0] - 0].b_typ - 0], 21, vars.gh - 20, Graphics.TOP | Graphics.LEFT);
            // Autofire state is shown bottom right; keys 7 and 9 in key_handler switch it.
            if (vars.autofire == -1) {
                graphics.drawString("Автоогонь Вкл", vars.gw - graphics.getFont().stringWidth("Автоогонь Вкл"), vars.gh - 20, Graphics.TOP | Graphics.LEFT);
            }
            if (vars.crit_eng == -1) {
                // Printed one font height above the bottom panel while the engine is in critical
                // state; it clears when critical_damage finishes the repair.
                graphics.drawString("Двигатель поврежден", 0, vars.gh - 20 - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            // Shown top right, one font height down so it sits under the money line, whenever the
            // active weapon has no hp left.
            if (vars.turret[vars.turret_c[vars.id_t - 0] - 0].hp <= 0) {
                graphics.drawString("Орудие повреждено", vars.gw - graphics.getFont().stringWidth("Орудие повреждено"), graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        } else {
            // ===== Меню станции =====
            graphics.setColor(0, 150, 0);
            // The station screen is a green fill with a bright one-pixel border, and every submenu
            // reuses this look.
            graphics.fillRect(0, 0, vars.gw, vars.gh);
            graphics.setColor(0, 250, 0);
            graphics.drawRect(0, 0, vars.gw - 1, vars.gh - 1);
            graphics.setColor(0, 80, 0);

            // The section list shows only while no submenu flag is on. Any one open submenu
            // replaces the whole list.
            if (vars.profile_menu == 0 & vars.guns_shop == 0 & vars.plate_shop == 0 & vars.ship_shop == 0 & vars.bullet_shop == 0 & vars.droids_shop == 0 & vars.quest_menu == 0 & vars.achievement_menu == 0) {
                // station_menu_n holds 11 labels split into sections by station_menu_razd: 0 shows
                // items 0..2, 1 shows items 3..8 and 2 shows items 9..10. Rows are 22 px apart
                // from y 60; for example item 5 in section 1 sits at (5-3)*22+60 = 104.
                if (vars.station_menu_razd == 0) {
                    for (i = 0; i <= 2; i++) {
                        graphics.drawString(vars.station_menu_n[i - 0], vars.gw / 2 - graphics.getFont().stringWidth(vars.station_menu_n[i - 0]) / 2, i * 22 + 60, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if (vars.station_menu_razd == 1) {
                    for (i = 3; i <= 8; i++) {
                        graphics.drawString(vars.station_menu_n[i - 0], vars.gw / 2 - graphics.getFont().stringWidth(vars.station_menu_n[i - 0]) / 2, (i - 3) * 22 + 60, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if (vars.station_menu_razd == 2) {
                    for (i = 9; i <= 10; i++) {
                        graphics.drawString(vars.station_menu_n[i - 0], vars.gw / 2 - graphics.getFont().stringWidth(vars.station_menu_n[i - 0]) / 2, (i - 9) * 22 + 60, Graphics.TOP | Graphics.LEFT);
                    }
                }
                if (vars.station_menu_razd == 1) {
                    // Repair price for item 8: missing hull points times the ship's cost_repair,
                    // placed just right of the centred label on that item's row ((8-3)*22+60 =
                    // 170). Example: hp_max 20, hp 15, cost_repair 3 prints " ($15)", the same sum
                    // station_menu_init charges.
                    graphics.drawString(" ($" + (vars.ships[vars.id_ship - 0].hp_max - vars.hp) * vars.ships[vars.id_ship - 0].cost_repair + ")",vars.gw/2+graphics.getFont().stringWidth(vars.station_menu_n[8-0])/2, 170, Graphics.TOP | Graphics.LEFT);
                }
                if (vars.station_menu_razd == 0) {
                    // The section title shows arrows toward the neighbouring sections. This title
                    // is centred on its text without the arrows.
                    graphics.drawString("Основное >>", vars.gw / 2 - graphics.getFont().stringWidth("Основное") / 2, 30, Graphics.TOP | Graphics.LEFT);
                    // The cursor box sits one pixel above the selected row. Subtracting the
                    // section's first index (0, 3 or 9) from station_menu_pos gives the row
                    // number.
                    graphics.drawRect(3, vars.station_menu_pos * 22 + 59, vars.gw - 6, 21);
                }
                if (vars.station_menu_razd == 1) {
                    graphics.drawString("<< Магазин >>", vars.gw / 2 - graphics.getFont().stringWidth("<< Магазин >>") / 2, 30, Graphics.TOP | Graphics.LEFT);
                    graphics.drawRect(3, (vars.station_menu_pos - 3) * 22 + 59, vars.gw - 6, 21);
                }
                if (vars.station_menu_razd == 2) {
                    graphics.drawString("<< Игрок", vars.gw / 2 - graphics.getFont().stringWidth("<< Игрок") / 2, 30, Graphics.TOP | Graphics.LEFT);
                    graphics.drawRect(3, (vars.station_menu_pos - 9) * 22 + 59, vars.gw - 6, 21);
                }
            } else {
                // Магазин орудий
                if (vars.guns_shop == -1) {
                    // Стрелка влево
                    if (vars.guns_shop_pos > 0) {
                        // Arrows appear only when there are more items that way. The gun catalogue
                        // runs 0..7, matching the limits in guns_shop_init.
                        graphics.drawString("<<", vars.gw / 2 - 10 - graphics.getFont().stringWidth("<<"), 30, Graphics.TOP | Graphics.LEFT);
                    }
                    // Стрелка вправо
                    if (vars.guns_shop_pos < 7) {
                        graphics.drawString(">>", vars.gw / 2 + 10, 30, Graphics.TOP | Graphics.LEFT);
                    }
                    // Изображение
                    graphics.drawImage(vars.turrets[vars.guns_shop_pos - 0], vars.gw / 2 - 10, 30, Graphics.TOP | Graphics.LEFT);

                    // Характеристики
                    graphics.setColor(0, 80, 0);
                    // Stats are listed on rows 22 px apart starting at y 46.
                    graphics.drawString(vars.turret[vars.guns_shop_pos - 0].name, 2, 46, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Цена: " + vars.turret[vars.guns_shop_pos - 0].cost, 2, 68, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Урон: " + vars.turret[vars.guns_shop_pos - 0].strenght, 2, 90, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Перезарядка: " + vars.turret[vars.guns_shop_pos - 0].refresh_str + " сек.", 2, 112, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Прочность: " + vars.turret[vars.guns_shop_pos - 0].hp_max, 2, 134, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Масса: " + vars.turret[vars.guns_shop_pos - 0].mass, 2, 156, Graphics.TOP | Graphics.LEFT);

                    // b_typ 0 is laser and 1 is plasma; any other value is labelled photon. b_typ
                    // also indexes ammo.
                    if (vars.turret[vars.guns_shop_pos - 0].b_typ == 0) {
                        graphics.drawString("Тип: Лазер", 2, 178, Graphics.TOP | Graphics.LEFT);
                    } else if (vars.turret[vars.guns_shop_pos - 0].b_typ == 1) {
                        graphics.drawString("Тип: Плазма", 2, 178, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawString("Тип: Фотон", 2, 178, Graphics.TOP | Graphics.LEFT);
                    }

                    // Выбор слота
                    if (vars.slot_turr_choose == -1) {
                        // The slot chooser shows while slot_turr_choose is -1. Its width comes
                        // from the heading text. The highlight moves 22 px per
                        // slot_turr_choose_id, so id 0 frames the first slot row and id 1 the
                        // second.
                        graphics.setColor(0, 80, 0);
                        graphics.drawRect(vars.gw - graphics.getFont().stringWidth("Установить в...") - 2, vars.gh - graphics.getFont().getHeight() - 75, graphics.getFont().stringWidth("Установить в..."), 74);
                        graphics.drawRect(vars.gw - graphics.getFont().stringWidth("Установить в...") - 1, vars.gh - graphics.getFont().getHeight() - 52 + vars.slot_turr_choose_id * 22, graphics.getFont().stringWidth("Установить в...") - 2, 22);

                        graphics.drawString("Установить в...", vars.gw - graphics.getFont().stringWidth("Установить в..."), vars.gh - graphics.getFont().getHeight() - 73, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("Слот #1", vars.gw - graphics.getFont().stringWidth("Установить в..."), vars.gh - graphics.getFont().getHeight() - 51, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("Слот #2", vars.gw - graphics.getFont().stringWidth("Установить в..."), vars.gh - graphics.getFont().getHeight() - 29, Graphics.TOP | Graphics.LEFT);
                    }

                    // Нижняя панель
                    graphics.drawImage(vars.panel_small_left, 0, vars.gh - 25, Graphics.TOP | Graphics.LEFT);
                    // The right soft-key panel is assumed 50 px wide, since it is placed at gw-50.
                    graphics.drawImage(vars.panel_small_right, vars.gw - 50, vars.gh - 25, Graphics.TOP | Graphics.LEFT);

                    // Тексты нижней панели
                    graphics.setColor(200, 200, 200);
                    // Soft-key labels. guns_shop_init buys on key code -7 and backs out on -6.
                    graphics.drawString("Назад", 0, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Купить", vars.gw - graphics.getFont().stringWidth("Купить") - 2, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                }

                // Магазин брони
                if (vars.plate_shop == -1) {
                    // The armour catalogue runs 0..3.
                    if (vars.plate_shop_pos > 0) graphics.drawString("<<", vars.gw / 2 - 10 - graphics.getFont().stringWidth("<<"), 30, Graphics.TOP | Graphics.LEFT);
                    if (vars.plate_shop_pos < 3) graphics.drawString(">>", vars.gw / 2 + 10, 30, Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(vars.plates[vars.plate_shop_pos - 0], vars.gw / 2 - 10, 30, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0, 80, 0);
                    graphics.drawString(vars.plate[vars.plate_shop_pos - 0].name, 2, 46, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Цена: " + vars.plate[vars.plate_shop_pos - 0].cost, 2, 68, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Прочность: " + vars.plate[vars.plate_shop_pos - 0].hp_max, 2, 90, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Масса: " + vars.plate[vars.plate_shop_pos - 0].mass, 2, 112, Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(vars.panel_small_left, 0, vars.gh - 25, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(vars.panel_small_right, vars.gw - 50, vars.gh - 25, Graphics.TOP | Graphics.LEFT);

                    graphics.setColor(200, 200, 200);
                    graphics.drawString("Назад", 0, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Купить", vars.gw - graphics.getFont().stringWidth("Купить") - 2, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                }

                // Профиль игрока
                if (vars.profile_menu == -1) {
                    graphics.setColor(0, 80, 0);
                    // Slot 1 always holds a weapon, while slot 2 uses -1 for empty. Armour uses -1
                    // the same way.
                    graphics.drawString("Орудие #1: " + vars.turret[vars.turret_c[0 - 0] - 0].name, 3, 23, Graphics.TOP | Graphics.LEFT);
                    if (vars.turret_c[1 - 0] > -1) {
                        graphics.drawString("Орудие #2: " + vars.turret[vars.turret_c[1 - 0] - 0].name, 3, 24 + graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawString("Орудие #2: нет", 3, 24 + graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    }

                    if (vars.plate_c > -1) {
                        graphics.drawString("Броня: " + vars.plate[vars.plate_c - 0].name, 3, 24 + graphics.getFont().getHeight() * 2, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawString("Броня: нет", 3, 24 + graphics.getFont().getHeight() * 2, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.drawString("Уровень: " + vars.lvl, 3, 24 + graphics.getFont().getHeight() * 3, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Корабль: " + vars.ships[vars.id_ship - 0].name, 3, 24 + graphics.getFont().getHeight() * 4, Graphics.TOP | Graphics.LEFT);
                    if (vars.turret_c[1 - 0] > -1) {
                        // Load is ship mass plus the installed weapons plus armour; capacity is
                        // ship mass plus mass_gr. Example: ship 30, mass_gr 25, weapons 10 and 8,
                        // plate 5 gives "53/55".
                        graphics.drawString("Масса/Макс.масса: " + (vars.ships[vars.id_ship - 0].mass + vars.turret[vars.turret_c[0 - 0] - 0].mass + vars.turret[vars.turret_c[1 - 0] - 0].mass + vars.plate[vars.plate_c - 0].mass) + '/' + (vars.ships[vars.id_ship - 0].mass + vars.ships[vars.id_ship - 0].mass_gr),
                                3, 24 + graphics.getFont().getHeight() * 5, Graphics.TOP | Graphics.LEFT);
                    }
                    if (vars.turret_c[1 - 0] == -1) {
                        graphics.drawString("Масса/Макс.масса: " + (vars.ships[vars.id_ship - 0].mass + vars.turret[vars.turret_c[0 - 0] - 0].mass + vars.plate[vars.plate_c - 0].mass) + '/' + (vars.ships[vars.id_ship - 0].mass + vars.ships[vars.id_ship - 0].mass_gr),
                                3, 24 + graphics.getFont().getHeight() * 5, Graphics.TOP | Graphics.LEFT);
                    }

                    graphics.drawImage(vars.panel_small_left, 0, vars.gh - 25, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(vars.panel_small_right, vars.gw - 50, vars.gh - 25, Graphics.TOP | Graphics.LEFT);

                    graphics.setColor(200, 200, 200);
                    graphics.drawString("Назад", 0, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                }

                // Магазин кораблей
                if (vars.ship_shop == -1) {
                    graphics.setColor(0, 80, 0);
                    if (vars.ship_shop_pos > 0) {
                        graphics.drawString("<<", vars.gw / 2 - 10 - graphics.getFont().stringWidth("<<"), 30, Graphics.TOP | Graphics.LEFT);
                    }
                    // The ship catalogue runs 0..4. Ship icons are 16 px wide, so they are placed
                    // at gw/2-8.
                    if (vars.ship_shop_pos < 4) {
                        graphics.drawString(">>", vars.gw / 2 + 10, 30, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.drawImage(vars.player[vars.ship_shop_pos - 0], vars.gw / 2 - 8, 30, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(vars.ships[vars.ship_shop_pos - 0].name, 2, 46, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Цена: " + vars.ships[vars.ship_shop_pos - 0].cost, 2, 68, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Прочность: " + vars.ships[vars.ship_shop_pos - 0].hp_max, 2, 90, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Масса: " + vars.ships[vars.ship_shop_pos - 0].mass, 2, 112, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Грузоподъемность: " + vars.ships[vars.ship_shop_pos - 0].mass_gr, 2, 134, Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(vars.panel_small_left, 0, vars.gh - 25, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(vars.panel_small_right, vars.gw - 50, vars.gh - 25, Graphics.TOP | Graphics.LEFT);

                    graphics.setColor(200, 200, 200);
                    graphics.drawString("Назад", 0, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Купить", vars.gw - graphics.getFont().stringWidth("Купить") - 2, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                }

                // Магазин боеприпасов
                if (vars.bullet_shop == -1) {
                    graphics.setColor(0, 80, 0);
                    if (vars.bullet_shop_pos > 0) {
                        graphics.drawString("<<", vars.gw / 2 - 10 - graphics.getFont().stringWidth("<<"), 30, Graphics.TOP | Graphics.LEFT);
                    }
                    if (vars.bullet_shop_pos < 2) {
                        graphics.drawString(">>", vars.gw / 2 + 10, 30, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.drawImage(vars.bullets_i[vars.bullet_shop_pos - 0], vars.gw / 2 - 10, 30, Graphics.TOP | Graphics.LEFT);
                    if (vars.bullet_shop_pos == 0) {
                        graphics.drawString("Лазерные батареи", 2, 48, Graphics.TOP | Graphics.LEFT);
                    } else if (vars.bullet_shop_pos == 1) {
                        graphics.drawString("Плазменные блоки", 2, 48, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawString("Фотонные контейнеры", 2, 48, Graphics.TOP | Graphics.LEFT);
                    }
                    // Pack size is 300 - pos*100 (300, 200, 100) and price is (pos+1)*50 (50, 100,
                    // 150). bullet_shop_init uses the same formulas.
                    graphics.drawString("Покупка, шт: " + (300 - vars.bullet_shop_pos * 100), 2, 70, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("На корабле: " + vars.ammo[vars.bullet_shop_pos - 0], 2, 92, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Цена: " + (vars.bullet_shop_pos + 1) * 50, 2, 114, Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(vars.panel_small_left, 0, vars.gh - 25, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(vars.panel_small_right, vars.gw - 50, vars.gh - 25, Graphics.TOP | Graphics.LEFT);

                    graphics.setColor(200, 200, 200);
                    graphics.drawString("Назад", 0, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Купить", vars.gw - graphics.getFont().stringWidth("Купить") - 2, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                }

                // Магазин дроидов
                if (vars.droids_shop == -1) {
                    graphics.setColor(0, 80, 0);
                    // Only two droids exist, so one arrow points to the other: "<<" on droid 1,
                    // ">>" on droid 0.
                    if (vars.droids_shop_pos == 1) {
                        graphics.drawString("<<", vars.gw / 2 - 10 - graphics.getFont().stringWidth("<<"), 30, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawString(">>", vars.gw / 2 + 10, 30, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.drawImage(vars.droids_ic[vars.droids_shop_pos - 0], vars.gw / 2 - 10, 30, Graphics.TOP | Graphics.LEFT);
                    if (vars.droids_shop_pos == 0) {
                        graphics.drawString("Ремонтный дроид", 2, 48, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawString("Боевой дроид", 2, 48, Graphics.TOP | Graphics.LEFT);
                    }
                    // Droid 0 needs level 5 and costs 200; droid 1 needs level 10 and costs 400.
                    // droids_shop_init checks the same numbers.
                    graphics.drawString("Доступен с уровня: " + (vars.droids_shop_pos + 1) * 5, 2, 70, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Цена: " + (vars.droids_shop_pos + 1) * 200, 2, 92, Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(vars.panel_small_left, 0, vars.gh - 25, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(vars.panel_small_right, vars.gw - 50, vars.gh - 25, Graphics.TOP | Graphics.LEFT);

                    graphics.setColor(200, 200, 200);
                    graphics.drawString("Назад", 0, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Купить", vars.gw - graphics.getFont().stringWidth("Купить") - 2, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                }

                // Задания станции
                if (vars.quest_menu == -1) {
                    // The quest screen fills the whole background again, covering the station
                    // frame drawn above.
                    graphics.setColor(0, 150, 0);
                    graphics.fillRect(0, 0, vars.gw, vars.gh);
                    graphics.setColor(0, 250, 0);
                    graphics.drawRect(0, 0, vars.gw - 1, vars.gh - 1);
                    graphics.setColor(0, 80, 0);
                    // current_quest 1..3 picks the target kind. The target count is 36 / q (36,
                    // 18, 12), the icon is enemy_i[q-1] and the reward is 100 + 50q (150, 200,
                    // 250), matching collade_enemy. 0 means no active quest.
                    if (vars.current_quest > 0) {
                        graphics.drawString("Боевая задача: ", 2, 30, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("Уничтожить: x" + (36 / vars.current_quest), 2, 50, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(vars.enemy_i[vars.current_quest - 1], graphics.getFont().stringWidth("Уничтожить: x" + (36 / vars.current_quest)) + 3, 48, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("Прогресс: " + vars.frags, 2, 74, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("Награда: " + (100 + vars.current_quest * 50), 2, 96, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawString("Текущих задач нет", vars.gw / 2 - graphics.getFont().stringWidth("Текущих задач нет") / 2, 30, Graphics.TOP | Graphics.LEFT);
                        // With no quest, a single selectable "take quest" box is drawn.
                        // quest_menu_init accepts it on key code -6.
                        graphics.drawString("Взять задание", vars.gw / 2 - graphics.getFont().stringWidth("Взять задание") / 2, 130, Graphics.TOP | Graphics.LEFT);
                        graphics.drawRect(3, 129, vars.gw - 6, 22);
                    }

                    graphics.drawImage(vars.panel_small_left, 0, vars.gh - 25, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(vars.panel_small_right, vars.gw - 50, vars.gh - 25, Graphics.TOP | Graphics.LEFT);

                    graphics.setColor(200, 200, 200);
                    // Here the soft keys are the reverse of the shops: quest_menu_init takes a
                    // quest on -6 and closes on -7.
                    graphics.drawString("Выбор", 0, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Назад", vars.gw - graphics.getFont().stringWidth("Назад") - 2, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                }

                // Достижения станции
                if (vars.achievement_menu == -1) {
                    graphics.setColor(0, 150, 0);
                    graphics.fillRect(0, 0, vars.gw, vars.gh);
                    graphics.setColor(0, 250, 0);
                    graphics.drawRect(0, 0, vars.gw - 1, vars.gh - 1);
                    graphics.setColor(0, 80, 0);
                    // achievements_give 0 shows medal image 0 (not earned); any other value shows
                    // image 1. achievement_menu_pos runs 0..3.
                    if (vars.achievements_give[vars.achievement_menu_pos - 0] == 0) {
                        graphics.drawImage(vars.medals_i[0 - 0], vars.gw / 2 - 10, 30, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawImage(vars.medals_i[1 - 0], vars.gw / 2 - 10, 30, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.drawString(vars.achievements_name[vars.achievement_menu_pos - 0], vars.gw / 2 - graphics.getFont().stringWidth(vars.achievements_name[vars.achievement_menu_pos - 0]) / 2, 60, Graphics.TOP | Graphics.LEFT);
                    // Achievement 0 gets the verb "Играть" and the others get "Уничтожить",
                    // followed by the description line below.
                    if (vars.achievement_menu_pos == 0) {
                        graphics.drawString("Играть", vars.gw / 2 - graphics.getFont().stringWidth("Играть") / 2, 82, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawString("Уничтожить", vars.gw / 2 - graphics.getFont().stringWidth("Уничтожить") / 2, 82, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.drawString(vars.achievements_opis[vars.achievement_menu_pos - 0], vars.gw / 2 - graphics.getFont().stringWidth(vars.achievements_opis[vars.achievement_menu_pos - 0]) / 2, 104, Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(vars.panel_small_left, 0, vars.gh - 25, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(vars.panel_small_right, vars.gw - 50, vars.gh - 25, Graphics.TOP | Graphics.LEFT);

                    graphics.setColor(200, 200, 200);
                    graphics.drawString("Назад", 0, vars.gh - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                }
            }

            graphics.setColor(0, 80, 0);
            // Money is drawn top-left on every station screen, after the submenu, so it stays on
            // top.
            graphics.drawString("Деньги: " + vars.money, 1, 0, Graphics.TOP | Graphics.LEFT);
        }

        // Экран геймовера
        if (vars.game_over == -1) {
            // Drawn after both branches, so the game-over screen covers flight or station alike.
            // game_over_init takes key 5 or FIRE to restart.
            graphics.setColor(0, 150, 0);
            graphics.fillRect(0, 0, vars.gw, vars.gh);
            graphics.setColor(0, 250, 0);
            graphics.drawRect(0, 0, vars.gw - 1, vars.gh - 1);
            graphics.setColor(0, 80, 0);
            graphics.drawString("Игра окончена!", vars.gw / 2 - graphics.getFont().stringWidth("Игра окончена!") / 2, 50, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Начать заново", vars.gw / 2 - graphics.getFont().stringWidth("Начать заново") / 2, 80, Graphics.TOP | Graphics.LEFT);
            // Frames the single "Начать заново" option.
            graphics.drawRect(20, 78, vars.gw - 40, 26);
        }

        // Экран паузы
        if (vars.pause_menu == -1) {
            // The pause overlay also covers the whole frame. pause_init sets it only in flight.
            graphics.setColor(0, 150, 0);
            graphics.fillRect(0, 0, vars.gw, vars.gh);
            graphics.setColor(0, 250, 0);
            graphics.drawRect(0, 0, vars.gw - 1, vars.gh - 1);
            graphics.setColor(0, 80, 0);
            graphics.drawString("Пауза", vars.gw / 2 - graphics.getFont().stringWidth("Пауза") / 2, 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Продолжить игру", vars.gw / 2 - graphics.getFont().stringWidth("Продолжить игру") / 2, 60, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Выйти в меню", vars.gw / 2 - graphics.getFont().stringWidth("Выйти в меню") / 2, 82, Graphics.TOP | Graphics.LEFT);
            // pause_menu_pos 0 or 1 moves the box between the two options, at y 59 or 81.
            graphics.drawRect(3, vars.pause_menu_pos * 22 + 59, vars.gw - 6, 22);
        }

        // repaint() queues paint() and serviceRepaints() blocks until it has run, so buffer is
        // copied before the next frame starts changing it. The 1 ms sleep then yields the thread.
        canvas.repaint();
        canvas.serviceRepaints();
        Thread.sleep(1);
    }

    /**
     * Stars 0..25 fall 1 px per frame and stars 26..50 fall 2 px, a two-speed parallax. A star
     * that passes gh wraps back to row 0 with its x unchanged.
     */
    public static void update_stars() throws Exception {
        for (i = 0; i <= 25; i++) {
            vars.stars_y[i - 0]++;
            if (vars.stars_y[i - 0] > vars.gh) {
                vars.stars_y[i - 0] = 0;
            }
        }
        for (i = 26; i <= 50; i++) {
            vars.stars_y[i - 0] = vars.stars_y[i - 0] + 2;
            if (vars.stars_y[i - 0] > vars.gh) {
                vars.stars_y[i - 0] = 0;
            }
        }
    }

    /**
     * Puts a shot into the first free slot (typ_b 0) of the 101 bullet slots. If all are taken,
     * the shot is silently dropped. typ_b 1 flies up and typ_b 2 flies down. The stored x is 2 px
     * left of the given x; for example x_p+7 becomes x_p+5.
     */
    public static void create_bullet(int typ_b, int strenght, int x, int y_b, int tex) throws Exception {
        for (int slot = 0; slot <= 100; slot++) {
            if (vars.bullet[slot - 0].typ_b == 0) {

                vars.bullet[slot - 0].typ_b = typ_b;

                vars.bullet[slot - 0].strenght = strenght;
                vars.bullet[slot - 0].x_b = x - 2;
                vars.bullet[slot - 0].y_b = y_b;
                vars.bullet[slot - 0].tex = tex;
                break;
            }
        }
    }

    /**
     * Player shots move 3 px up and enemy shots 3 px down each frame. Any active shot whose stored
     * point leaves 0..gw by 0..gh is freed, which recycles slots for create_bullet.
     */
    public static void update_bullet() throws Exception {
        for (int bi = 0; bi <= 100; bi++) {
            if (vars.bullet[bi - 0].typ_b == 1) {
                vars.bullet[bi - 0].y_b = vars.bullet[bi - 0].y_b - 3;
            }
            if (vars.bullet[bi - 0].typ_b == 2) {
                vars.bullet[bi - 0].y_b = vars.bullet[bi - 0].y_b + 3;
            }
            if ((vars.bullet[bi - 0].typ_b != 0) & ((vars.bullet[bi - 0].y_b > vars.gh) | (vars.bullet[bi - 0].y_b < 0) | (vars.bullet[bi - 0].x_b > vars.gw) | (vars.bullet[bi - 0].x_b < 0))) {
                vars.bullet[bi - 0].typ_b = 0;
            }
        }
    }

    public static void key_handler() throws Exception {
        // heldKey is the key currently held; keyReleased clears it. Movement and firing read it, so
        // they repeat every frame while the key is down.
        vars.held_key = heldKey;
        // getGameAction maps the raw key to UP, DOWN, LEFT, RIGHT or FIRE, so both the number keys
        // and the d-pad work. 0 skips the mapping.
        vars.held_action = vars.held_key != 0 ? canvas.getGameAction(vars.held_key) : 0;
        vars.pressed_key = pressedKey;
        // pressedKey is cleared as soon as it is read, so a single press toggles autofire, switches
        // turret or moves a menu cursor exactly once. Any handler that reads pressedKey later in the
        // same frame sees 0.
        pressedKey = 0;
        vars.pressed_action = vars.pressed_key != 0 ? canvas.getGameAction(vars.pressed_key) : 0;

        if (vars.crit_eng == 0) {
            // The ship moves speed px per held key. The bounds need more than one step of room:
            // with speed 3, y_p 4 moves to 1, but y_p 3 stays. The lower limit gh-36 keeps the 16
            // px ship above the 20 px bottom panel.
            if ((vars.held_key == KEY_NUM2 | vars.held_action == UP) & vars.y_p > vars.ships[vars.id_ship - 0].speed) {
                vars.y_p = vars.y_p - vars.ships[vars.id_ship - 0].speed;
            }
            if ((vars.held_key == KEY_NUM8 | vars.held_action == DOWN) & vars.y_p < vars.gh - 36 - vars.ships[vars.id_ship - 0].speed) {
                vars.y_p = vars.y_p + vars.ships[vars.id_ship - 0].speed;
            }
            if ((vars.held_key == KEY_NUM4 | vars.held_action == LEFT) & vars.x_p > vars.ships[vars.id_ship - 0].speed) {
                vars.x_p = vars.x_p - vars.ships[vars.id_ship - 0].speed;
            }
            if ((vars.held_key == KEY_NUM6 | vars.held_action == RIGHT) & vars.x_p < vars.gw - 16 - vars.ships[vars.id_ship - 0].speed) {
                vars.x_p = vars.x_p + vars.ships[vars.id_ship - 0].speed;
            }
        } else {
            // With a critical engine, each step is speed-1 px while the bounds still test the full
            // speed. A ship with speed 1 therefore cannot move until critical_damage repairs the
            // engine.
            if ((vars.held_key == KEY_NUM2 | vars.held_action == UP) & vars.y_p > vars.ships[vars.id_ship - 0].speed) {
                vars.y_p = vars.y_p - (vars.ships[vars.id_ship - 0].speed - 1);
            }
            if ((vars.held_key == KEY_NUM8 | vars.held_action == DOWN) & vars.y_p < vars.gh - 36 - vars.ships[vars.id_ship - 0].speed) {
                vars.y_p = vars.y_p + (vars.ships[vars.id_ship - 0].speed - 1);
            }
            if ((vars.held_key == KEY_NUM4 | vars.held_action == LEFT) & vars.x_p > vars.ships[vars.id_ship - 0].speed) {
                vars.x_p = vars.x_p - (vars.ships[vars.id_ship - 0].speed - 1);
            }
            if ((vars.held_key == KEY_NUM6 | vars.held_action == RIGHT) & vars.x_p < vars.gw - 16 - vars.ships[vars.id_ship - 0].speed) {
                vars.x_p = vars.x_p + (vars.ships[vars.id_ship - 0].speed - 1);
            }
        }
        // Keys 7 and 9 turn autofire on and off. They read the one-shot pressed_key, so a held key
        // changes it only once.
        if ((vars.pressed_key == KEY_NUM7) & vars.autofire == 0) {
            vars.autofire = -1;
        }
        if ((vars.pressed_key == KEY_NUM9) & vars.autofire == -1) {
            vars.autofire = 0;
        }
        // A volley fires when fire is held or autofire is on, at least 400 - refresh ms have
        // passed since attack_time, the weapon's ammo type is above 0 and the weapon has hp.
        // Example: refresh 150 allows a volley every 250 ms.
        if ((vars.held_key == KEY_NUM5 | vars.held_action == FIRE | vars.autofire == -1) & ((int) System.currentTimeMillis() - vars.attack_time) >= 400 - vars.turret[vars.turret_c[vars.id_t - 0] - 0].refresh & vars.ammo[vars.turret[vars.turret_c[vars.id_t - 0] - 0].b_typ - 0] > 0 & vars.turret[vars.turret_c[vars.id_t - 0] - 0].hp > 0) {
            // Catalogue weapons 0..5 fire two shots from the ship's edges (x+1 and x+14) and spend
            // 2 ammo. Weapons 6 and 7 fire one centred shot for 1 ammo.
            if (vars.turret_c[vars.id_t - 0] < 6) {
                create_bullet(1, vars.turret[vars.turret_c[vars.id_t - 0] - 0].strenght, vars.x_p + 1, vars.y_p - 1, vars.turret[vars.turret_c[vars.id_t - 0] - 0].b_typ);
                create_bullet(1, vars.turret[vars.turret_c[vars.id_t - 0] - 0].strenght, vars.x_p + 14, vars.y_p - 1, vars.turret[vars.turret_c[vars.id_t - 0] - 0].b_typ);
                vars.ammo[vars.turret[vars.turret_c[vars.id_t - 0] - 0].b_typ - 0] = vars.ammo[vars.turret[vars.turret_c[vars.id_t - 0] - 0].b_typ - 0] - 2;
            } else {
                create_bullet(1, vars.turret[vars.turret_c[vars.id_t - 0] - 0].strenght, vars.x_p + 7, vars.y_p - 1, vars.turret[vars.turret_c[vars.id_t - 0] - 0].b_typ);
                vars.ammo[vars.turret[vars.turret_c[vars.id_t - 0] - 0].b_typ - 0] = vars.ammo[vars.turret[vars.turret_c[vars.id_t - 0] - 0].b_typ - 0] - 1;
            }
            // The cooldown restarts only when a volley is actually fired.
            vars.attack_time = (int) System.currentTimeMillis();
        }
        // '#' - второе орудие, '*' - первое
        if (vars.pressed_key == KEY_POUND & vars.turret_c[1 - 0] > -1) {
            vars.id_t = 1;
        }
        if (vars.pressed_key == KEY_STAR) {
            vars.id_t = 0;
        }
        // Steps the engine flame length by dv_l_s and reverses the direction when dv_l passes 3 or
        // drops below 0, giving the cycle 3, 4, 3, 2, 1, 0, -1, 0, and so on.
        vars.dv_l = vars.dv_l + vars.dv_l_s;
        if (vars.dv_l < 0) {
            vars.dv_l_s = 1;
        }
        if (vars.dv_l > 3) {
            vars.dv_l_s = -1;
        }
    }

    /**
     * Moves all nine enemies. Each falls speed_e px per frame, then is held in place by tactic or
     * contact with the player, drifts sideways toward the player, and is pushed clear of the
     * ship's sides.
     */
    public static void enemy_direction() throws Exception {
        for (i = 0; i <= 8; i++) {
            vars.enemy[i - 0].y_e = vars.enemy[i - 0].y_e + vars.enemy[i - 0].speed_e;
            // An enemy just above the ship (between y_p-15 and y_p-10) and overlapping it
            // horizontally is snapped to y_p-15, so it stops above the ship instead of sliding
            // into it.
            if (vars.enemy[i - 0].y_e > vars.y_p - 15 & !(vars.enemy[i - 0].y_e > vars.y_p - 10) & vars.enemy[i - 0].x_e < vars.x_p + 16 & vars.enemy[i - 0].x_e > vars.x_p - 16) {
                vars.enemy[i - 0].y_e = vars.y_p - 15;
            }
            // Enemies with tactic 1 or more stop at a row of their own, gh/6 + i*18. Example: gh
            // 320 and i 7 give 53 + 126 = 179.
            if (vars.enemy[i - 0].y_e >= vars.gh / 6 + i * 18 & vars.enemy[i - 0].tactic >= 1) {
                vars.enemy[i - 0].y_e = vars.gh / 6 + i * 18;
            }
            // Enemies that fall past the bottom are freed, and enemy_respawn refills free slots.
            if (vars.enemy[i - 0].y_e > vars.gh) {
                vars.enemy[i - 0].typ_e = 0;
            }
            // Homing moves 1 px per frame toward the player when the horizontal gap is under gw/3
            // + tactic*gw/3 and the enemy is at most gh/2 + gh/3 above the ship. Example: gw 240
            // gives 80 px of reach for tactic 0 and 160 px for tactic 1.
            if (vars.x_p - vars.enemy[i - 0].x_e > 0 & vars.x_p - vars.enemy[i - 0].x_e < vars.gw / 3 + vars.enemy[i - 0].tactic * vars.gw / 3 & vars.y_p - vars.enemy[i - 0].y_e <= vars.gh / 2 + vars.gh / 3) {
                vars.enemy[i - 0].x_e = vars.enemy[i - 0].x_e + 1;
            }
            if (vars.enemy[i - 0].x_e - vars.x_p > 0 & vars.enemy[i - 0].x_e - vars.x_p < vars.gw / 3 + vars.enemy[i - 0].tactic * vars.gw / 3 & vars.y_p - vars.enemy[i - 0].y_e <= vars.gh / 2 + vars.gh / 3) {
                vars.enemy[i - 0].x_e = vars.enemy[i - 0].x_e - 1;
            }
            // An enemy level with the ship (within 14 px vertically) and overlapping it from the
            // left or right is pushed to 15 px beside it.
            if (vars.enemy[i - 0].x_e >= vars.x_p - 15 & vars.enemy[i - 0].x_e < vars.x_p & vars.enemy[i - 0].y_e < vars.y_p + 14 & vars.enemy[i - 0].y_e > vars.y_p - 14) {
                vars.enemy[i - 0].x_e = vars.x_p - 15;
            }
            if (vars.enemy[i - 0].x_e >= vars.x_p & vars.enemy[i - 0].x_e < vars.x_p + 15 & vars.enemy[i - 0].y_e < vars.y_p + 14 & vars.enemy[i - 0].y_e > vars.y_p - 14) {
                vars.enemy[i - 0].x_e = vars.x_p + 15;
            }
        }
    }

    /**
     * Refills free enemy slots. Each of the four groups respawns at most one enemy per call,
     * because break leaves only that group's loop. Spawns start above the screen with a random
     * offset plus i*16 stagger; for example enemy 1 lands at y -10 - (0..19) - 16, that is
     * -26..-45. x is random in 0..gw-17 so the 16 px sprite fits.
     */
    public static void enemy_respawn() throws Exception {
        for (i = 0; i <= 2; i++) {
            if (vars.enemy[i - 0].typ_e == 0) {
                vars.enemy[i - 0].y_e = -10 - (RNG.nextInt() & 0x7FFFFFFF) % 20 - i * 16;
                vars.enemy[i - 0].x_e = (RNG.nextInt() & 0x7FFFFFFF) % (vars.gw - 16);
                vars.enemy[i - 0].typ_e = 1;
                vars.enemy[i - 0].health_e = 2;
                vars.enemy[i - 0].tactic = 0;
                vars.enemy[i - 0].expl_dir = -1;
                break;
            }
        }
        // The second group (3, 4) spawns from level 2 on, further up (-20 - 0..49 - i*16), and
        // picks tactic 0 or 1 at random.
        for (i = 3; i <= 4; i++) {
            if (vars.enemy[i - 0].typ_e == 0 & vars.lvl >= 2) {
                vars.enemy[i - 0].y_e = -20 - (RNG.nextInt() & 0x7FFFFFFF) % 50 - i * 16;
                vars.enemy[i - 0].x_e = (RNG.nextInt() & 0x7FFFFFFF) % (vars.gw - 16);
                vars.enemy[i - 0].typ_e = 1;
                vars.enemy[i - 0].health_e = 4;
                vars.enemy[i - 0].tactic = (RNG.nextInt() & 0x7FFFFFFF) % 2;
                vars.enemy[i - 0].expl_dir = -1;
                break;
            }
        }
        for (i = 5; i <= 6; i++) {
            // This group appears only on odd levels from 11 up. Both bosses must also be more than
            // 400 pixels above the screen.
            if (vars.enemy[i - 0].typ_e == 0 & vars.boss[0 - 0].y_boss < -400 & vars.boss[1 - 0].y_boss < -400 & vars.lvl >= 10 & (vars.lvl & 1) == 1) {
                // This group starts very far up (-600 and below), so it takes hundreds of frames
                // to arrive.
                vars.enemy[i - 0].y_e = -600 - (RNG.nextInt() & 0x7FFFFFFF) % 80 - i * 16;
                vars.enemy[i - 0].x_e = (RNG.nextInt() & 0x7FFFFFFF) % (vars.gw - 16);
                vars.enemy[i - 0].typ_e = 1;
                vars.enemy[i - 0].health_e = 2;
                vars.enemy[i - 0].tactic = 0;
                vars.enemy[i - 0].expl_dir = -1;
                break;
            }
        }
        for (i = 7; i <= 8; i++) {
            // Here the test passes on even levels only, from 10 up. The bosses must be further
            // away, below -800.
            if (vars.enemy[i - 0].typ_e == 0 & vars.boss[0 - 0].y_boss < -800 & vars.boss[1 - 0].y_boss < -800 & vars.lvl >= 10 & (vars.lvl & 1) == 0) {
                // This group spawns at -200 and below with tactic 1, so each enemy stops at its
                // own row in enemy_direction.
                vars.enemy[i - 0].y_e = -200 - (RNG.nextInt() & 0x7FFFFFFF) % 80 - i * 16;
                vars.enemy[i - 0].x_e = (RNG.nextInt() & 0x7FFFFFFF) % (vars.gw - 16);
                vars.enemy[i - 0].typ_e = 1;
                vars.enemy[i - 0].health_e = 8;
                vars.enemy[i - 0].tactic = 1;
                vars.enemy[i - 0].expl_dir = -1;
                break;
            }
        }
    }

    /**
     * A boss descends 1 px per frame to y 30, from level 3 on, only while the other boss is still
     * above -48. Once one boss shows on screen, the other waits until the first is freed and
     * respawned far above.
     */
    public static void boss_direction() throws Exception {
        if (vars.boss[0 - 0].y_boss < 30 & vars.boss[1 - 0].y_boss < -48 & vars.lvl >= 3) {
            vars.boss[0 - 0].y_boss = vars.boss[0 - 0].y_boss + 1;
        }
        if (vars.boss[1 - 0].y_boss < 30 & vars.boss[0 - 0].y_boss < -48 & vars.lvl >= 3) {
            vars.boss[1 - 0].y_boss = vars.boss[1 - 0].y_boss + 1;
        }
        for (i = 0; i <= 1; i++) {
            // Horizontal tracking stops when the boss's left edge is 5..17 px left of the player.
            // Example: with x_p 100 the boss rests anywhere from x 83 to 95, stepping 1 px per
            // frame from outside that range.
            if (vars.x_p - vars.boss[i - 0].x_boss > 17) {
                vars.boss[i - 0].x_boss = vars.boss[i - 0].x_boss + 1;
            }
            if (vars.boss[i - 0].x_boss - vars.x_p > -5) {
                vars.boss[i - 0].x_boss = vars.boss[i - 0].x_boss - 1;
            }
            // A boss below the screen is freed for boss_respawn.
            if (vars.boss[i - 0].y_boss > vars.gh) {
                vars.boss[i - 0].typ_boss = 0;
            }
        }
    }

    /**
     * Re-arms at most one free boss per call. Boss 0 restarts at y -2000 and boss 1 at -6000, so
     * at 1 px per frame the first takes about 2000 frames to arrive. Both get 20 health, and x is
     * random in 0..gw-40 so the 39 px sprite fits.
     */
    public static void boss_respawn() throws Exception {
        for (i = 0; i <= 1; i++) {
            if (vars.boss[i - 0].typ_boss == 0) {
                vars.boss[i - 0].y_boss = -2000 - i * 4000;
                vars.boss[i - 0].x_boss = (RNG.nextInt() & 0x7FFFFFFF) % (vars.gw - 39);
                vars.boss[i - 0].typ_boss = 1;
                vars.boss[i - 0].health_boss = 20;
                vars.boss[i - 0].expl_dir = -1;
                break;
            }
        }
    }

    public static void patrol_direction() throws Exception {
        // Runs every flight frame whether or not a droid is active, so an inactive droid's
        // position keeps following the ship.
        if (vars.x_p - vars.patrol_x >= 40) {
            vars.way = 1;
        }
        if (vars.x_p - vars.patrol_x <= -40) {
            vars.way = 2;
        }
        // way 1 moves right and way 2 moves left. way only flips once the player is 40 px away, so
        // the droid patrols back and forth instead of jittering.
        if (vars.way == 1) {
            vars.patrol_x++;
        } else {
            vars.patrol_x--;
        }
        // The combat droid flies 22 px above the ship and the repair droid 22 px below. The same
        // gh-36 floor as the ship applies.
        if (vars.patrol_strenght == 1) {
            vars.patrol_y = vars.y_p - 22;
        } else {
            vars.patrol_y = vars.y_p + 22;
        }
        if (vars.patrol_y > vars.gh - 36) {
            vars.patrol_y = vars.gh - 36;
        }
    }

    /**
     * For each enemy whose x lies within the combat droid's 16 px span, there is a 1-in-30 chance
     * per frame of an upward shot. patrol_strenght (1) is the shot's strength and texture 0 its
     * image.
     */
    public static void patrol_attack() throws Exception {
        for (i = 0; i <= 8; i++) {
            if ((vars.patrol_strenght == 1) & (vars.enemy[i - 0].x_e >= vars.patrol_x & vars.enemy[i - 0].x_e <= vars.patrol_x + 16) & (RNG.nextInt() & 0x7FFFFFFF) % 30 == 1 & vars.patrol_allow == -1) {
                create_bullet(1, vars.patrol_strenght, vars.patrol_x + 7, vars.patrol_y + 17, 0);
            }
        }
        // While the hull is below maximum, the active repair droid restores 1 hp with a 1-in-150
        // chance per frame.
        if (vars.hp < vars.ships[vars.id_ship - 0].hp_max & (RNG.nextInt() & 0x7FFFFFFF) % 150 == 1 & vars.patrol_strenght == 0 & vars.patrol_allow == -1) {
            vars.hp++;
        }
    }

    /**
     * An alive enemy may fire when the player's x, or the active droid's x, lies within the
     * enemy's 0..16 px span. The chance is 1 in (80 - i*5), from 1/80 for enemy 0 up to 1/40 for
     * enemy 8. The non-short-circuit & evaluates every operand, so nextInt() is drawn for every
     * enemy every frame.
     */
    public static void enemy_attack() throws Exception {
        for (i = 0; i <= 8; i++) {
            if ((vars.x_p >= vars.enemy[i - 0].x_e & vars.x_p <= vars.enemy[i - 0].x_e + 16 | vars.patrol_x >= vars.enemy[i - 0].x_e & vars.patrol_x <= vars.enemy[i - 0].x_e + 16 & vars.patrol_allow == -1) & (RNG.nextInt() & 0x7FFFFFFF) % (80 - i * 5) == 1 & vars.enemy[i - 0].typ_e > 0) {
                create_bullet(2, vars.enemy[i - 0].strenght_e, vars.enemy[i - 0].x_e + 7, vars.enemy[i - 0].y_e + 17, 3);
            }
        }
    }

    public static void boss_attack() throws Exception {
        // Each boss fires with a 1-in-70 chance per frame while on screen and the player's x is
        // within its 39 px width. Boss 0 fires two strength-2 shots from its sides. Boss 1 also
        // adds two strength-3 shots from near its centre.
        if ((vars.x_p >= vars.boss[0 - 0].x_boss & vars.x_p <= vars.boss[0 - 0].x_boss + 39) & (RNG.nextInt() & 0x7FFFFFFF) % 70 == 50 & vars.boss[0 - 0].y_boss >= -48) {
            create_bullet(2, 2, vars.boss[0 - 0].x_boss + 2, vars.boss[0 - 0].y_boss + 40, 3);
            create_bullet(2, 2, vars.boss[0 - 0].x_boss + 36, vars.boss[0 - 0].y_boss + 40, 3);
        }
        if ((vars.x_p >= vars.boss[1 - 0].x_boss & vars.x_p <= vars.boss[1 - 0].x_boss + 39) & (RNG.nextInt() & 0x7FFFFFFF) % 70 == 50 & vars.boss[1 - 0].y_boss >= -48) {
            create_bullet(2, 3, vars.boss[1 - 0].x_boss + 20, vars.boss[1 - 0].y_boss + 49, 3);
            create_bullet(2, 3, vars.boss[1 - 0].x_boss + 18, vars.boss[1 - 0].y_boss + 49, 3);
            create_bullet(2, 2, vars.boss[1 - 0].x_boss + 2, vars.boss[1 - 0].y_boss + 38, 3);
            create_bullet(2, 2, vars.boss[1 - 0].x_boss + 36, vars.boss[1 - 0].y_boss + 38, 3);
        }
    }

    /**
     * Handles at most one enemy shot per frame: the first type-2 bullet whose stored point falls
     * in the ship's box (x_p..x_p+16 by y_p..y_p+16, inclusive).
     */
    public static void collade_player() throws Exception {
        for (i = 0; i <= 100; i++) {
            if (vars.bullet[i - 0].x_b >= vars.x_p & vars.bullet[i - 0].x_b <= vars.x_p + 16 & vars.bullet[i - 0].y_b >= vars.y_p & vars.bullet[i - 0].y_b <= vars.y_p + 16 & vars.bullet[i - 0].typ_b == 2) {
                // Two independent 1-in-4 rolls per hit, one for the active weapon and one for the
                // engine. When a part is already at 0, each further hit marks it critical and
                // restarts the repair timer that critical_damage counts from.
                if ((RNG.nextInt() & 0x7FFFFFFF) % 4 == 1) {
                    if (vars.turret[vars.turret_c[vars.id_t - 0] - 0].hp > 0) {
                        vars.turret[vars.turret_c[vars.id_t - 0] - 0].hp = vars.turret[vars.turret_c[vars.id_t - 0] - 0].hp - 1;
                    } else {
                        vars.crit_turr = -1;
                        vars.time_repair_turr = (int) System.currentTimeMillis();
                    }
                }
                if ((RNG.nextInt() & 0x7FFFFFFF) % 4 == 0) {
                    if (vars.engine_hp > 0) {
                        vars.engine_hp--;
                    } else {
                        vars.crit_eng = -1;
                        vars.time_repair_eng = (int) System.currentTimeMillis();
                    }
                }
                // Armour takes the whole hit while its hp is above 0, even if that drives it below
                // 0; only then does the hull take damage. Example: plate hp 1 and a strength-3
                // shot leave the plate at -2 and the hull untouched.
                if (vars.plate[vars.plate_c - 0].hp > 0) {
                    vars.plate[vars.plate_c - 0].hp = vars.plate[vars.plate_c - 0].hp - vars.bullet[i - 0].strenght;
                } else {
                    vars.hp = vars.hp - vars.bullet[i - 0].strenght;
                }
                vars.bullet[i - 0].typ_b = 0;
                break;
            }
        }
    }

    /**
     * Tests every bullet slot against every enemy. A hit subtracts the shot's strength, frees the
     * shot and pays reward/3; for example reward 12 pays 4 per hit, plus the full 12 on the kill.
     * A kill is counted only on the first hit that takes health to 0 or below while expl_dir is
     * still -1, so later hits on a dying enemy pay only the per-hit third.
     */
    public static void collade_enemy() throws Exception {
        for (i = 0; i <= 100; i++) {
            for (j = 0; j <= 8; j++) {
                if (vars.bullet[i - 0].x_b >= vars.enemy[j - 0].x_e & vars.bullet[i - 0].x_b <= vars.enemy[j - 0].x_e + 16 & vars.bullet[i - 0].y_b >= vars.enemy[j - 0].y_e & vars.bullet[i - 0].y_b <= vars.enemy[j - 0].y_e + 16 & vars.bullet[i - 0].typ_b == 1 & vars.enemy[j - 0].typ_e == 1) {
                    vars.enemy[j - 0].health_e = vars.enemy[j - 0].health_e - vars.bullet[i - 0].strenght;
                    vars.bullet[i - 0].typ_b = 0;
                    vars.money = vars.money + vars.enemy[j - 0].reward / 3;
                    if (vars.enemy[j - 0].health_e <= 0 & vars.enemy[j - 0].expl_dir == -1) {
                        vars.frags_all++;
                        // A bullet kill while 1..9 ram kills are counted resets the ram streak, so
                        // the ram achievement in taran needs 10 ram kills in a row.
                        if (vars.frags_taran > 0 & vars.frags_taran < 10) {
                            vars.frags_taran = 0;
                        }
                        vars.money = vars.money + vars.enemy[j - 0].reward;
                        // reward/4 is compared with current_quest to decide whether this enemy
                        // counts toward the quest. Reaching 36/q frags pays 100 + 50q, starts the
                        // 3-second message in draw() and clears the quest.
                        if (vars.enemy[j - 0].reward / 4 == vars.current_quest) {
                            vars.frags++;
                            if (vars.frags >= 36 / vars.current_quest) {
                                vars.money = vars.money + 100 + vars.current_quest * 50;
                                vars.quest_success_time = (int) System.currentTimeMillis();
                                vars.frags = 0;
                                vars.current_quest = 0;
                            }
                        }
                    }
                }
                // This sits inside the bullet loop, so it runs many times per frame, but the 50 ms
                // gate on expl_t lets expl_dir advance at most one step per 50 ms. When it reaches
                // 4 the slot is freed, so a death plays frames 0..3 over about 200 ms.
                if (vars.enemy[j - 0].health_e <= 0) {
                    if ((int) System.currentTimeMillis() - vars.enemy[j - 0].expl_t >= 50) {
                        vars.enemy[j - 0].expl_dir = vars.enemy[j - 0].expl_dir + 1;
                        vars.enemy[j - 0].expl_t = (int) System.currentTimeMillis();
                    }
                    if (vars.enemy[j - 0].expl_dir == 4) {
                        vars.enemy[j - 0].typ_e = 0;
                    }
                }
            }
        }
    }

    /**
     * Same scheme as for enemies, using the boss's 40x49 box (x..x+39, y..y+48). A kill pays
     * reward once and adds to both frags_boss and the quest counter frags. The explosion frees the
     * boss once expl_dir reaches 4 or more.
     */
    public static void collade_boss() throws Exception {
        for (i = 0; i <= 100; i++) {
            for (j = 0; j <= 1; j++) {
                if (vars.bullet[i - 0].x_b >= vars.boss[j - 0].x_boss & vars.bullet[i - 0].x_b <= vars.boss[j - 0].x_boss + 39 & vars.bullet[i - 0].y_b >= vars.boss[j - 0].y_boss & vars.bullet[i - 0].y_b <= vars.boss[j - 0].y_boss + 48 & vars.bullet[i - 0].typ_b == 1 & vars.boss[j - 0].typ_boss == 1) {
                    vars.boss[j - 0].health_boss = vars.boss[j - 0].health_boss - vars.bullet[i - 0].strenght;
                    vars.bullet[i - 0].typ_b = 0;
                    if (vars.boss[j - 0].health_boss <= 0 & vars.boss[j - 0].expl_dir == -1) {
                        vars.money = vars.money + vars.boss[j - 0].reward;
                        vars.frags_boss++;
                        vars.frags++;
                    }
                }
                if (vars.boss[j - 0].health_boss <= 0) {
                    if ((int) System.currentTimeMillis() - vars.boss[j - 0].expl_t >= 50) {
                        vars.boss[j - 0].expl_dir = vars.boss[j - 0].expl_dir + 1;
                        vars.boss[j - 0].expl_t = (int) System.currentTimeMillis();
                    }
                    if (vars.boss[j - 0].expl_dir >= 4) {
                        vars.boss[j - 0].typ_boss = 0;
                    }
                }
            }
        }
    }

    /**
     * Each enemy shot that hits the active droid removes 1 hp whatever its strength. At 0 or below
     * the droid is switched off until another one is bought in droids_shop_init.
     */
    public static void collade_patrol() throws Exception {
        for (i = 0; i <= 100; i++) {
            if (vars.bullet[i - 0].x_b >= vars.patrol_x & vars.bullet[i - 0].x_b <= vars.patrol_x + 16 & vars.bullet[i - 0].y_b >= vars.patrol_y & vars.bullet[i - 0].y_b <= vars.patrol_y + 16 & vars.bullet[i - 0].typ_b == 2 & vars.patrol_allow == -1) {
                vars.patrol_hp--;
                vars.bullet[i - 0].typ_b = 0;
            }
            if (vars.patrol_hp <= 0) {
                vars.patrol_allow = 0;
            }
        }
    }

    public static void station_update() throws Exception {
        // Runs only in flight, so station_y stays put while docked. Docking happens on the single
        // frame when station_y equals gh/2 exactly, which raises the level once per approach.
        vars.station_y++;
        if (vars.station_y == vars.gh / 2) {
            vars.station_menu = -1;
            vars.lvl++;
            // Achievements are checked on docking: index 0 when at least 3,600,000 ms (one hour)
            // have passed since time_game, 1 at 500 kills, 3 at 15 boss kills. Index 2 is granted
            // in taran.
            if ((int) System.currentTimeMillis() - vars.time_game >= 3600000) {
                vars.achievements_give[0 - 0] = 1;
            }
            if (vars.frags_all >= 500) {
                vars.achievements_give[1 - 0] = 1;
            }
            if (vars.frags_boss >= 15) {
                vars.achievements_give[3 - 0] = 1;
            }
        }
    }

    /**
     * Runs first in every docked frame. key_handler does not run while docked, so this method
     * copies and clears pressedKey itself, and each shop handler called after it in game_loop
     * reads vars.pressed_key. Top-level navigation works only while no submenu is open.
     */
    public static void station_menu_init() throws Exception {

        vars.held_key = heldKey;
        vars.held_action = vars.held_key != 0 ? canvas.getGameAction(vars.held_key) : 0;
        vars.pressed_key = pressedKey;
        pressedKey = 0;
        vars.pressed_action = vars.pressed_key != 0 ? canvas.getGameAction(vars.pressed_key) : 0;

        if (vars.station_menu == -1 & vars.profile_menu == 0 & vars.guns_shop == 0 & vars.plate_shop == 0 & vars.bullet_shop == 0 & vars.droids_shop == 0 & vars.quest_menu == 0 & vars.achievement_menu == 0 & vars.ship_shop == 0) {
            // Up and down stay inside the current section: 0..2, 3..8 or 9..10.
            if (vars.pressed_key == KEY_NUM2 | vars.pressed_action == UP) {
                if (vars.station_menu_razd == 0 & vars.station_menu_pos > 0) {
                    vars.station_menu_pos--;
                }
                if (vars.station_menu_razd == 1 & vars.station_menu_pos > 3) {
                    vars.station_menu_pos--;
                }
                if (vars.station_menu_razd == 2 & vars.station_menu_pos > 9) {
                    vars.station_menu_pos--;
                }
            }
            if (vars.pressed_key == KEY_NUM8 | vars.pressed_action == DOWN) {
                if (vars.station_menu_razd == 0 & vars.station_menu_pos < 2) {
                    vars.station_menu_pos++;
                }
                if (vars.station_menu_razd == 1 & vars.station_menu_pos < 8) {
                    vars.station_menu_pos++;
                }
                if (vars.station_menu_razd == 2 & vars.station_menu_pos < 10) {
                    vars.station_menu_pos++;
                }
            }
            // Changing section moves the cursor to that section's first item (0, 3 or 9).
            if ((vars.pressed_key == KEY_NUM4 | vars.pressed_action == LEFT) & vars.station_menu_razd > 0) {
                vars.station_menu_razd--;
                if (vars.station_menu_razd == 1) {
                    vars.station_menu_pos = 3;
                }
                if (vars.station_menu_razd == 0) {
                    vars.station_menu_pos = 0;
                }
            }
            if ((vars.pressed_key == KEY_NUM6 | vars.pressed_action == RIGHT) & vars.station_menu_razd < 2) {
                vars.station_menu_razd++;
                if (vars.station_menu_razd == 1) {
                    vars.station_menu_pos = 3;
                }
                if (vars.station_menu_razd == 2) {
                    vars.station_menu_pos = 9;
                }
            }
            if (vars.pressed_key == KEY_NUM5 | vars.pressed_action == FIRE) {
                if (vars.station_menu_pos == 0) {
                    vars.quest_menu = -1;
                }
                if (vars.station_menu_pos == 1) {
                    // Item 1 hands off to save.save_init().
                    save.save_init();
                }
                if (vars.station_menu_pos == 2) {
                    // Leaving places the station -2000 - lvl*250 px above the screen (lvl 4 gives
                    // -3000, about 3000 frames of flight), at a random x in 0..gw-111. The armour
                    // plate is refilled to its maximum at no cost, and the cursor returns to item
                    // 0.
                    vars.station_menu = 0;
                    vars.station_y = -2000 - vars.lvl * 250;
                    vars.station_x = (RNG.nextInt() & 0x7FFFFFFF) % (vars.gw - 110);
                    vars.plate[vars.plate_c - 0].hp = vars.plate[vars.plate_c - 0].hp_max;
                    vars.station_menu_pos = 0;
                }
                if (vars.station_menu_pos == 3) {
                    vars.guns_shop = -1;
                }
                if (vars.station_menu_pos == 4) {
                    vars.plate_shop = -1;
                }
                if (vars.station_menu_pos == 5) {
                    vars.ship_shop = -1;
                }
                if (vars.station_menu_pos == 6) {
                    vars.bullet_shop = -1;
                }
                if (vars.station_menu_pos == 7) {
                    vars.droids_shop = -1;
                }
                // Repair costs missing hull points times cost_repair and is refused unless money
                // covers it. Example: 5 missing points at 3 each cost 15 and restore hp to hp_max.
                if ((vars.station_menu_pos == 8) & vars.money >= (vars.ships[vars.id_ship - 0].hp_max - vars.hp) * vars.ships[vars.id_ship - 0].cost_repair) {
                    vars.money = vars.money - (vars.ships[vars.id_ship - 0].hp_max - vars.hp) * vars.ships[vars.id_ship - 0].cost_repair;
                    vars.hp = vars.ships[vars.id_ship - 0].hp_max;
                }
                if (vars.station_menu_pos == 9) {
                    vars.profile_menu = -1;
                }
                if (vars.station_menu_pos == 10) {
                    vars.achievement_menu = -1;
                }
            }

        }
        // The profile screen has no handler of its own, so it is closed here on key code -6.
        if (vars.profile_menu == -1 & vars.pressed_key == -6) {
            vars.profile_menu = 0;
        }
    }

    public static void guns_shop_init() throws Exception {

        if (vars.guns_shop == -1) {
            // Навигация по товарам
            if ((vars.pressed_key == KEY_NUM4 | vars.pressed_action == LEFT)
                    && vars.guns_shop_pos > 0
                    && vars.slot_turr_choose == 0) {
                // Browsing is blocked while the slot chooser is open, so the weapon being
                // installed cannot change under it.
                vars.guns_shop_pos--;
            }
            if ((vars.pressed_key == KEY_NUM6 | vars.pressed_action == RIGHT)
                    && vars.guns_shop_pos < 7
                    && vars.slot_turr_choose == 0) {
                vars.guns_shop_pos++;
            }

            // Покупка
            if (vars.pressed_key == -7 & vars.money >= vars.turret[vars.guns_shop_pos - 0].cost &
                    (vars.turret[vars.guns_shop_pos - 0].mass <= vars.ships[vars.id_ship - 0].mass_gr -
                            ((vars.turret_c[1 - 0] > -1 ? vars.turret[vars.turret_c[1 - 0] - 0].mass : 0) +
                                    vars.turret[vars.turret_c[0 - 0] - 0].mass +
                                    vars.plate[vars.plate_c - 0].mass) +
                            (vars.turret_c[vars.slot_turr_choose_id - 0] > -1 ? vars.turret[vars.turret_c[vars.slot_turr_choose_id - 0] - 0].mass : 0))) {
                // The weapon must fit within mass_gr minus the current load plus the mass of the
                // weapon in the chosen slot, which it would replace; an empty slot 2 (-1) weighs
                // nothing. Example: capacity 50, load 40, slot weapon 10 allows up to 20. This
                // only opens the slot chooser; money is taken on confirm, where the slot then
                // chosen is checked the same way.
                vars.slot_turr_choose = -1;
            }

            // Выбор слота
            if (vars.slot_turr_choose == -1) {
                // Up picks slot 0 (first) and down picks slot 1 (second). The choice persists
                // between visits.
                if (vars.pressed_key == KEY_NUM2 || vars.pressed_action == UP) {
                    vars.slot_turr_choose_id = 0;
                }
                if (vars.pressed_key == KEY_NUM8 || vars.pressed_action == DOWN) {
                    vars.slot_turr_choose_id = 1;
                }
                if ((vars.pressed_key == KEY_NUM5 || vars.pressed_action == FIRE) && vars.turret[vars.guns_shop_pos - 0].mass <= vars.ships[vars.id_ship - 0].mass_gr -
                        ((vars.turret_c[1 - 0] > -1 ? vars.turret[vars.turret_c[1 - 0] - 0].mass : 0) +
                                vars.turret[vars.turret_c[0 - 0] - 0].mass +
                                vars.plate[vars.plate_c - 0].mass) +
                        (vars.turret_c[vars.slot_turr_choose_id - 0] > -1 ? vars.turret[vars.turret_c[vars.slot_turr_choose_id - 0] - 0].mass : 0)) {
                    // Installs the weapon in the chosen slot, replacing any weapon there without
                    // refund, and charges the price.
                    vars.turret_c[vars.slot_turr_choose_id - 0] = vars.guns_shop_pos;
                    vars.money = vars.money - vars.turret[vars.guns_shop_pos - 0].cost;
                    vars.slot_turr_choose = 0;
                }
            }

            // Назад
            if (vars.pressed_key == -6) {
                // Leaving also closes the slot chooser, so it does not reappear on the next visit.
                vars.guns_shop = 0;
                vars.slot_turr_choose = 0;
            }
        }
    }

    public static void plate_shop_init() throws Exception {

        if (vars.plate_shop == -1) {
            // Навигация по товарам
            if ((vars.pressed_key == KEY_NUM4 | vars.pressed_action == LEFT) && vars.plate_shop_pos > 0) {
                vars.plate_shop_pos--;
            }
            if ((vars.pressed_key == KEY_NUM6 | vars.pressed_action == RIGHT) && vars.plate_shop_pos < 3) {
                vars.plate_shop_pos++;
            }

            // Покупка
            if (vars.pressed_key == -7 && vars.money >= vars.plate[vars.plate_shop_pos - 0].cost) {
                // The new plate replaces the current one, so only the installed weapons count
                // against mass_gr. Example: mass_gr 25 with weapons of 10 and 8 allows a plate of
                // mass 7 or less. The new plate's hp is refilled to hp_max when the player leaves
                // the station.
                if (vars.turret_c[1 - 0] > -1 && vars.plate[vars.plate_shop_pos - 0].mass <=
                        vars.ships[vars.id_ship - 0].mass_gr -
                                (vars.turret[vars.turret_c[0 - 0] - 0].mass +
                                        vars.turret[vars.turret_c[1 - 0] - 0].mass)) {
                    vars.plate_c = vars.plate_shop_pos;
                    vars.money -= vars.plate[vars.plate_shop_pos - 0].cost;
                }
                // With slot 2 empty, only the first weapon's mass counts.
                if (vars.turret_c[1 - 0] == -1 && vars.plate[vars.plate_shop_pos - 0].mass <=
                        vars.ships[vars.id_ship - 0].mass_gr -
                                vars.turret[vars.turret_c[0 - 0] - 0].mass) {
                    vars.plate_c = vars.plate_shop_pos;
                    vars.money -= vars.plate[vars.plate_shop_pos - 0].cost;
                }
            }

            // Назад
            if (vars.pressed_key == -6) {
                vars.plate_shop = 0;
            }
        }
    }

    public static void game_over_init() throws Exception {
        // Hull at 0 or below raises game over, which stops the flight updates in game_loop.
        if (vars.hp <= 0) {
            vars.game_over = -1;
        }

        if (vars.game_over == -1) {
            vars.pressed_key = pressedKey;
            pressedKey = 0;
            // The game-over screen reads pressedKey itself, because key_handler does not run while
            // game_over is set.
            vars.pressed_action = vars.pressed_key != 0 ? canvas.getGameAction(vars.pressed_key) : 0;

            // Restarts through generation.player_init() and clears the flag, so flight resumes on
            // the next frame.
            if (vars.pressed_key == KEY_NUM5 | vars.pressed_action == FIRE) {
                vars.game_over = 0;
                generation.player_init();
            }
        }
    }

    /**
     * A ram happens when the player's x is within the enemy's 0..16 span and the ship's top is
     * exactly 16 px below the enemy's top, touching its underside. Only the first such enemy is
     * handled per frame, and contact repeats the damage every frame it lasts.
     */
    public static void taran() throws Exception {
        for (i = 0; i <= 8; i++) {
            if ((vars.x_p >= vars.enemy[i - 0].x_e & vars.x_p <= vars.enemy[i - 0].x_e + 16) & vars.y_p == vars.enemy[i - 0].y_e + 16) {
                // Damage depends on mass: a heavier ship loses 2 hull and deals 4, equal mass
                // loses 4 and deals 2, a lighter ship loses 6 and deals 1. A ram kill pays the
                // reward and frees the slot at once with no explosion. It counts toward the ram
                // streak but not toward frags_all or quest frags. Example: a 4-health enemy rammed
                // by a heavier ship dies in one frame.
                if (vars.ships[vars.id_ship - 0].mass > vars.enemy[i - 0].mass) {
                    vars.hp = vars.hp - 2;
                    vars.enemy[i - 0].health_e = vars.enemy[i - 0].health_e - 4;
                    if (vars.enemy[i - 0].health_e <= 0) {
                        vars.money = vars.money + vars.enemy[i - 0].reward;
                        vars.enemy[i - 0].typ_e = 0;
                        vars.frags_taran++;
                        if (vars.frags_taran >= 10) {
                            vars.achievements_give[2 - 0] = 1;
                        }
                    }
                }
                if (vars.ships[vars.id_ship - 0].mass == vars.enemy[i - 0].mass) {
                    vars.hp = vars.hp - 4;
                    vars.enemy[i - 0].health_e = vars.enemy[i - 0].health_e - 2;
                    if (vars.enemy[i - 0].health_e <= 0) {
                        vars.money = vars.money + vars.enemy[i - 0].reward;
                        vars.enemy[i - 0].typ_e = 0;
                        vars.frags_taran++;
                        if (vars.frags_taran >= 10) {
                            vars.achievements_give[2 - 0] = 1;
                        }
                    }
                }
                if (vars.ships[vars.id_ship - 0].mass < vars.enemy[i - 0].mass) {
                    vars.hp = vars.hp - 6;
                    vars.enemy[i - 0].health_e = vars.enemy[i - 0].health_e - 1;
                    if (vars.enemy[i - 0].health_e <= 0) {
                        vars.money = vars.money + vars.enemy[i - 0].reward;
                        vars.enemy[i - 0].typ_e = 0;
                        vars.frags_taran++;
                        if (vars.frags_taran >= 10) {
                            vars.achievements_give[2 - 0] = 1;
                        }
                    }
                }
                break;
            }
        }
    }

    public static void critical_damage() throws Exception {
        // Turret repair finishes 10000 ms after the critical hit and refills the turrets in both
        // slots, where installed, to hp_max. Engine repair takes 8000 ms and resets engine_hp to 10.
        if (vars.crit_turr == -1 && ((int) System.currentTimeMillis() - vars.time_repair_turr) >= 10000) {
            for (i = 0; i <= 1; i++) {
                if (vars.turret_c[i - 0] > -1) {
                    vars.turret[vars.turret_c[i - 0] - 0].hp = vars.turret[vars.turret_c[i - 0] - 0].hp_max;
                }
            }
            vars.crit_turr = 0;
        }
        if (vars.crit_eng == -1 && ((int) System.currentTimeMillis() - vars.time_repair_eng) >= 8000) {
            vars.engine_hp = 10;
            vars.crit_eng = 0;
        }
    }

    /**
     * Buying swaps the ship at once, charges the price and refills the hull to the new ship's
     * hp_max. The old ship is not refunded.
     */
    public static void ships_shop_menu() throws Exception {

        if (vars.ship_shop == -1) {
            if ((vars.pressed_key == KEY_NUM4 | vars.pressed_action == LEFT) && vars.ship_shop_pos > 0) {
                vars.ship_shop_pos--;
            }
            if ((vars.pressed_key == KEY_NUM6 | vars.pressed_action == RIGHT) && vars.ship_shop_pos < 4) {
                vars.ship_shop_pos++;
            }
            if (vars.pressed_key == -7 && vars.money >= vars.ships[vars.ship_shop_pos - 0].cost) {
                vars.id_ship = vars.ship_shop_pos;
                vars.money -= vars.ships[vars.ship_shop_pos - 0].cost;
                vars.hp = vars.ships[vars.ship_shop_pos - 0].hp_max;
            }
            if (vars.pressed_key == -6) {
                vars.ship_shop = 0;
            }
        }
    }

    public static void bullet_shop_init() throws Exception {
        if (vars.bullet_shop == -1) {
            if ((vars.pressed_key == KEY_NUM4 | vars.pressed_action == LEFT) && vars.bullet_shop_pos > 0) {
                vars.bullet_shop_pos--;
            }
            if ((vars.pressed_key == KEY_NUM6 | vars.pressed_action == RIGHT) && vars.bullet_shop_pos < 2) {
                vars.bullet_shop_pos++;
            }
            if (vars.pressed_key == -7 && vars.money >= (vars.bullet_shop_pos + 1) * 50) {
                // Adds one pack of the selected ammo. Example: position 1 adds 200 plasma rounds
                // for 100.
                vars.ammo[vars.bullet_shop_pos - 0] = vars.ammo[vars.bullet_shop_pos - 0] + 300 - vars.bullet_shop_pos * 100;
                vars.money -= (vars.bullet_shop_pos + 1) * 50;
            }
            if (vars.pressed_key == -6) {
                vars.bullet_shop = 0;
            }
        }
    }

    public static void droids_shop_init() throws Exception {
        if (vars.droids_shop == -1) {
            // Left and right pick droid 0 or 1 directly rather than stepping.
            if (vars.pressed_key == KEY_NUM4 | vars.pressed_action == LEFT) {
                vars.droids_shop_pos = 0;
            }
            if (vars.pressed_key == KEY_NUM6 | vars.pressed_action == RIGHT) {
                vars.droids_shop_pos = 1;
            }
            // Requires both money and level: 200 at level 5 for droid 0, 400 at level 10 for droid
            // 1. Buying replaces and revives any current droid, placing it 60 px left of the ship;
            // patrol_direction then moves it to its ±22 px row in flight.
            if (vars.pressed_key == -7 && vars.money >= (vars.droids_shop_pos + 1) * 200 && vars.lvl >= (vars.droids_shop_pos + 1) * 5) {
                vars.patrol_allow = -1;
                if (vars.droids_shop_pos == 0) {
                    vars.patrol_hp = 16;
                    vars.patrol_x = vars.x_p - 60;
                    vars.patrol_y = vars.y_p + 20;
                    vars.patrol_strenght = 0;
                } else {
                    vars.patrol_hp = 90;
                    vars.patrol_x = vars.x_p - 60;
                    vars.patrol_y = vars.y_p - 20;
                    vars.patrol_strenght = 1;
                }
                vars.money -= (vars.droids_shop_pos + 1) * 200;
            }
            if (vars.pressed_key == -6) {
                vars.droids_shop = 0;
            }
        }
    }

    public static void pause_init() throws Exception {
        // Pause is read from the held key heldKey, and only in flight.
        if (vars.held_key == -7 & vars.station_menu == 0) {
            vars.pause_menu = -1;
        }

        // While paused the flight updates and key_handler are skipped, so pressedKey is read here
        // directly.
        if (vars.pause_menu == -1) {
            vars.pressed_key = pressedKey;
            pressedKey = 0;
            vars.pressed_action = vars.pressed_key != 0 ? canvas.getGameAction(vars.pressed_key) : 0;

            if (vars.pressed_key == KEY_NUM2 |vars.pressed_action == UP) {
                // Up and down set the cursor directly: 0 continues and 1 exits to the main menu.
                vars.pause_menu_pos = 0;
            }
            if (vars.pressed_key == KEY_NUM8 | vars.pressed_action == DOWN) {
                vars.pause_menu_pos = 1;
            }
            if (vars.pressed_key == KEY_NUM5 | vars.pressed_action == FIRE) {
                if (vars.pause_menu_pos == 0) {
                    vars.pause_menu = 0;
                }
                if (vars.pause_menu_pos == 1) {
                    vars.pause_menu = 0;
                    // Clearing game_init makes game_loop() call menu.main_menu() at the end of this
                    // loop pass.
                    vars.game_init = 0;
                }
            }
        }
    }

    public static void quest_menu_init() throws Exception {

        if (vars.quest_menu == -1) {
            // Key code -6 takes a random quest 1..3, but only while none is active, so an active
            // quest cannot be rerolled. Key code -7 closes the screen.
            if (vars.pressed_key == -6 & vars.current_quest == 0) {
                vars.current_quest = (RNG.nextInt() & 0x7FFFFFFF) % 3 + 1;
            }

            if (vars.pressed_key == -7) {
                vars.quest_menu = 0;
            }
        }
    }

    public static void achievements_menu_init() throws Exception {
        if (vars.achievement_menu == -1) {
            // Four achievements, positions 0..3. Key code -6 closes the screen.
            if ((vars.pressed_key == KEY_NUM4 | vars.pressed_action == LEFT) && vars.achievement_menu_pos > 0) {
                vars.achievement_menu_pos--;
            }
            if ((vars.pressed_key == KEY_NUM6 | vars.pressed_action == RIGHT) && vars.achievement_menu_pos < 3) {
                vars.achievement_menu_pos++;
            }
            if (vars.pressed_key == -6) {
                vars.achievement_menu = 0;
            }
        }
    }

    public static void planets_update() throws Exception {
        // Each planet falls 1 px per frame. After passing the bottom it restarts at -2100 with a
        // random x in 0..gw-61, so it returns about 2100 frames later.
        for (i = 0; i <= 2; i++) {
            vars.planets_y[i - 0]++;
            if (vars.planets_y[i - 0] > vars.gh) {
                vars.planets_x[i - 0] = (RNG.nextInt() & 0x7FFFFFFF) % (vars.gw - 60);
                vars.planets_y[i - 0] = -2100;
            }
        }
    }

    // Главный игровой цикл
    public static void game_loop() throws Exception {
        // Resets the random source, key state and shared counters before anything reads them. The
        // small monospace font is set before any menu or frame measures text for centring.
        RNG = new Random();
        pressedKey = 0;
        heldKey = 0;
        i = 0;
        j = 0;
        graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        menu.load();
        generation.load_images1();
        // The main menu is shown between generation.load_images1() and generation.load_images2(),
        // and the frame loop starts only after both return.
        menu.main_menu();
        generation.load_images2();
        while (true) {
            // Flight updates run only while not docked, not dead, a game is running and not
            // paused. The order matters: key_handler moves the ship before enemies home on it,
            // bullets move before collisions are tested, and collisions come before station_update
            // can dock.
            if (vars.station_menu == 0 & vars.game_over == 0 & vars.game_init == -1 & vars.pause_menu == 0) {
                update_stars();
                key_handler();
                enemy_direction();
                enemy_respawn();
                boss_direction();
                boss_respawn();
                patrol_direction();
                update_bullet();
                enemy_attack();
                boss_attack();
                patrol_attack();
                collade_player();
                collade_enemy();
                collade_boss();
                collade_patrol();
                station_update();
                planets_update();
                taran();
                critical_damage();
            }

            // Docked frames run station_menu_init first because it copies and clears pressedKey;
            // the shop handlers then see the same key. A submenu opened this frame already gets
            // that key in its handler.
            if (vars.station_menu == -1) {
                station_menu_init();
                guns_shop_init();
                plate_shop_init();
                ships_shop_menu();
                bullet_shop_init();
                droids_shop_init();
                quest_menu_init();
                achievements_menu_init();
            }

            // Pause and game over are handled every frame so their screens can be dismissed.
            // draw() runs last so the frame shows the state after all updates.
            pause_init();
            game_over_init();
            draw();

            // pause_init clears game_init when the player exits from pause, sending control back
            // to menu.main_menu() before the next pass.
            if (vars.game_init == 0) {
                menu.main_menu();
            }
        }
    }

}
