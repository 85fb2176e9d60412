-- Builds the bundled package list: sqlite3 ../assets/net.db < net.sql
-- Columns in the order the app reads them: id, name, time (days), hajm, fi (toman), code (without
-- the closing #), note2 ("0" = none), note, fav ("0"/"1"), cat.
CREATE TABLE net (id INTEGER PRIMARY KEY, name TEXT, time TEXT, hajm TEXT, fi TEXT, code TEXT, note2 TEXT, note TEXT, fav TEXT, cat TEXT);
INSERT INTO net VALUES (1, 'روزانه 100 مگابایت', '1', '100 مگابایت', '1000', '*100*1*1', '0', 'فعال سازی با کد بسته', '0', '1');
INSERT INTO net VALUES (2, 'روزانه 300 مگابایت', '1', '300 مگابایت', '2000', '*100*1*2', 'نیم بها در ساعت های شب', 'فعال سازی با کد بسته', '0', '1');
INSERT INTO net VALUES (3, 'هفتگی 500 مگابایت', '7', '500 مگابایت', '4000', '*100*7*1', '0', 'فعال سازی با کد بسته', '0', '7');
INSERT INTO net VALUES (4, 'هفتگی 1 گیگابایت', '7', '1 گیگابایت', '6000', '*100*7*2', 'نیم بها در ساعت های شب', 'فعال سازی با کد بسته', '0', '7');
INSERT INTO net VALUES (5, 'ماهانه 2 گیگابایت', '30', '2 گیگابایت', '10000', '*100*30*1', '0', 'فعال سازی با کد بسته', '0', '30');
INSERT INTO net VALUES (6, 'ماهانه 5 گیگابایت', '30', '5 گیگابایت', '20000', '*100*30*2', 'نیم بها در ساعت های شب', 'فعال سازی با کد بسته', '0', '30');
INSERT INTO net VALUES (7, 'شبانه 1 گیگابایت', '1', '1 گیگابایت', '1500', '*100*9*1', '0', 'فعال سازی با کد بسته', '0', 'n');
INSERT INTO net VALUES (8, 'شبانه 3 گیگابایت', '1', '3 گیگابایت', '3500', '*100*9*2', 'نیم بها در ساعت های شب', 'فعال سازی با کد بسته', '0', 'n');
