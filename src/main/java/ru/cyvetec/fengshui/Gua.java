/*
 * Computes a gua number from a birth year and sex, turns a number into an object that describes
 * it, and gives a start angle for each of eight compass sectors. getGua(day, month, year, woman)
 * yields a value from 1 to 9, which can be handed to getGua(int) to get a GuaNumber subclass. Its
 * favorable and unfavorable Directions are read with getPositive/getNegative for indexes below
 * positiveCount/negativeCount. Each Directions value maps to a start angle through getAngleStart
 * and to a localized label through getName. The subclasses are inner classes, so they all read
 * string resources through the enclosing Gua's Context.
 */
package ru.cyvetec.fengshui;

import android.content.Context;

public class Gua {

    /**
     * Read only by GuaNumber.getName and getAbout through the inner-class link to this Gua, so
     * every GuaNumber made by this instance uses this same Context.
     */
    private Context context;
    /**
     * 360/8 is integer division, but it is exact here: 45 is stored as 45.0f, so half a sector
     * (Octa/2) is exactly 22.5.
     */
    static final float Octa = 360/8; // число лучей в Багуа 8 по 45 градусов

    /**
     * Package-private, so a Gua can be created only from this package; the Context must be set
     * before any getName or getAbout call, because those dereference it.
     */
    Gua(Context context){
        this.context = context;
    }


    /**
     * The constants run clockwise from north in 45-degree steps, and getAngleStart's multipliers 0
     * to 7 follow this exact order, so reordering the constants without changing the switch would
     * misplace the sectors.
     */
    public enum Directions {
        NOTH,NOTH_EAST,EAST,SOUTH_EAST,SOUTH,SOUTH_WEST,WEST,NOTH_WEST;

        /**
         * Width of one direction sector, Octa (45 degrees).
         */
        public static double getAngleLen(){
            return Octa;
        }

        /**
         * Returns the angle in degrees where a direction's 45-degree sector begins. North's sector
         * is centered on -90, so it starts half a sector earlier at -90 - 22.5 = -112.5 and ends
         * at -67.5. Each later direction adds Octa once per step, for example SOUTH gives -112.5 +
         * 4*45 = 67.5 and NOTH_WEST gives -112.5 + 7*45 = 202.5. The results are not wrapped into
         * 0..360.
         */
        public static float getAngleStart(Directions dir){
            float startAngle = -90.0f;
            startAngle-=Octa/2;// смещение на пол сектора, чтобы стрелка была по центру

            // All eight constants are listed, so every non-null dir gets its offset; a null dir
            // makes the switch throw NullPointerException.
            switch (dir){
                case NOTH:
                    break;
                case NOTH_EAST:
                    startAngle+=Octa;
                    break;
                case EAST:
                    startAngle+=Octa*2;
                    break;
                case SOUTH_EAST:
                    startAngle+=Octa*3;
                    break;
                case SOUTH:
                    startAngle+=Octa*4;
                    break;
                case SOUTH_WEST:
                    startAngle+=Octa*5;
                    break;
                case WEST:
                    startAngle+=Octa*6;
                    break;
                case NOTH_WEST:
                    startAngle+=Octa*7;
                    break;
            }
            return startAngle;
        }
    }

    /**
     * Each numbered subclass keeps one of these in its group field, and the four positive
     * directions of every numbered subclass except Gua5 are the same four for numbers in the same
     * group.
     */
    public enum Group {
        EAST,WEST
    }

    /*
        находим ГУА, по формуле ( сумма двух последних цифр года рождения)
        1. если число двузначное находим сумму этих чисел
        2. если число однозначное то пропускаем этот пункт
        3. мужчинам вычитаем полученное число из 10 (год рождения до 2000) иначе из 9
        4. женщинам прибавляем 5 (год рождения до 2000 включительно) иначе 6
        5. если цифра 2 значная находим сумму этих цифр
        6. если получилось 5, то мужчинам 2, женщинам 8
     */
    int getGua(int day,int month,int year,boolean woman){
        // Only year and woman affect the result. Example, a woman born 1985: 5 + 8 = 13, reduced
        // to 1 + 3 = 4, plus 5 gives 9, and the final digit sum leaves 9. A man born 1985: 4, then
        // 10 - 4 = 6.
        int result = 0;
        if(woman){
            // The units and tens digits of the year: 1985 gives 5 and 8.
            int units = year % 10;
            int tens = year %100 /10;
            result = units + tens;
            // units + tens is at most 9 + 9 = 18, so one pass of digit summing always leaves a
            // single digit from 0 to 9.
            if(result>9) result = result%10 + result/10;
            // The test is strictly greater, so 2000 itself still adds 5 and only 2001 onward adds
            // 6.
            result += year>2000?6:5;
            // The sum is at most 9 + 6 = 15, so this single digit sum brings it back to 1..9, for
            // example 14 becomes 5.
            result = result%10 + result/10;
            // Every value except 5 passes through unchanged, so the women's branch returns 1..9
            // without 5.
            if(result==5) result = 8;
        }else{
            int units = year % 10;
            int tens = year %100 /10;
            result = units + tens;
            if(result>9) result = result%10 + result/10;
            // Here the test is strictly less, so unlike the women's branch the year 2000 takes the
            // 9 - result path: 0 + 0 = 0 gives 9.
            if(year < 2000){
                // result can be 0 here (years ending in 00), so 10 - 0 = 10, which the digit sum
                // below turns into 1.
                result = 10-result;
            }else{
                result = 9-result;
            }
            // Collapses the 10 case to 1; for every other value from 0 to 9 this step changes
            // nothing.
            result = result%10 + result/10;
            // The men's branch turns 5 into 2, and 0 (9 - 9 after 2000) into 9.
            if(result==5) result = 2;
            if(result==0) result = 9;
        }
        // For non-negative years both branches end in 1..9 and never in 5, so Gua5 is reached only
        // when 5 is passed to getGua(int) directly.
        return result;
    }


    /**
     * A new object is created on each call; any value outside 1..9, including 0 or a negative
     * number, falls to the default and gets a Gua1.
     */
    public GuaNumber getGua(int gua){
        GuaNumber guaObj = null;
        switch(gua){
            case 1:
                guaObj = new Gua1();
                break;
            case 2:
                guaObj = new Gua2();
                break;
            case 3:
                guaObj = new Gua3();
                break;
            case 4:
                guaObj = new Gua4();
                break;
            case 5:
                guaObj = new Gua5();
                break;
            case 6:
                guaObj = new Gua6();
                break;
            case 7:
                guaObj = new Gua7();
                break;
            case 8:
                guaObj = new Gua8();
                break;
            case 9:
                guaObj = new Gua9();
                break;
            default:
                guaObj = new Gua1();
                break;
        }
        return guaObj;
    }

    /**
     * Base type with neutral defaults: no directions, zero counts and empty strings. Subclasses
     * override the data getters, while getName and getAbout are shared and read the outer Context.
     */
    public class GuaNumber{

        public int getNumber(){
            return 0;
        }

        /**
         * The default returns null for any index instead of throwing, so code that loops up to
         * positiveCount() on a base-like object never calls it.
         */
        public Directions getPositive(int index){
            return null;
        }

        public Directions getNegative(int index){
            return null;
        }

        public String getMeaning(){
            return "";
        }

        public String getType(){
            return "";
        }

        public String getElement(){
            return "";
        }

        public String getDescription(){
            return "";
        }

        public String getSymbol(){
            return "";
        }

        /**
         * Maps a direction to its string resource; the default branch cannot be reached with a
         * non-null enum, and a null dir throws NullPointerException at the switch.
         */
        public String getName(Directions dir){

            String name;
            switch (dir){
                case NOTH:
                    name = context.getString(R.string.NOTH);
                    break;
                case NOTH_EAST:
                    name = context.getString(R.string.NOTH_EAST);
                    break;
                case EAST:
                    name = context.getString(R.string.EAST);
                    break;
                case SOUTH_EAST:
                    name = context.getString(R.string.SOUTH_EAST);
                    break;
                case SOUTH:
                    name = context.getString(R.string.SOUTH);
                    break;
                case SOUTH_WEST:
                    name = context.getString(R.string.SOUTH_WEST);
                    break;
                case WEST:
                    name = context.getString(R.string.WEST);
                    break;
                case NOTH_WEST:
                    name = context.getString(R.string.NOTH_WEST);
                    break;
                default:
                    name = context.getString(R.string.NOTH);
                    break;
            }
            return name;
        }

        /**
         * Takes a number rather than using getNumber(), so any instance can describe any gua;
         * values outside 1..9 resolve to the gua1 resource.
         */
        public String getAbout(int num){
            String about;
            switch (num){
                case 1:
                    about = context.getString(R.string.gua1);
                    break;
                case 2:
                    about = context.getString(R.string.gua2);
                    break;
                case 3:
                    about = context.getString(R.string.gua3);
                    break;
                case 4:
                    about = context.getString(R.string.gua4);
                    break;
                case 5:
                    about = context.getString(R.string.gua1);
                    break;
                case 6:
                    about = context.getString(R.string.gua6);
                    break;
                case 7:
                    about = context.getString(R.string.gua7);
                    break;
                case 8:
                    about = context.getString(R.string.gua8);
                    break;
                case 9:
                    about = context.getString(R.string.gua9);
                    break;
                default:
                    about = context.getString(R.string.gua1);
                    break;
            }
            return about;
        }

        public String getUnicode(){
            return "";
        }

        /**
         * Callers should use these counts as the loop bound for getPositive and getNegative, since
         * the base and Gua5 report zero.
         */
        public int positiveCount(){
            return 0;
        }
        public int negativeCount(){
            return 0;
        }

    }


    /**
     * Gua1 belongs to the EAST group. Its positive and negative arrays together hold all eight
     * directions exactly once, as do those of Gua2 to Gua4 and Gua6 to Gua9.
     */
    public class Gua1 extends GuaNumber{

        int number = 1;

        String guaName = "Кань";
        String desc = "Погружение";
        String meaning = "мудрость, скрытность";
        String zone = "Карьера,Работа";
        /**
         * Each instance builds a new Elements object just to read the name of one of its members
         * at construction time.
         */
        String element = new Elements().water.name;
        String[] colors = {"Черный, Синий"};

        String way = "Север";

        int trigramm = 2;

        String type = "Инь";
        String symbol = "вода";
        String property = "опасность";

        Group group = Group.EAST;

        /**
         * Four entries each, so valid indexes are 0 to 3. The last positive entry is the sector
         * named in way (north here), and the same holds for every other subclass with arrays.
         */
        Directions[] positive = {Directions.SOUTH_EAST,Directions.EAST,Directions.SOUTH,Directions.NOTH};
        Directions[] negative = {Directions.SOUTH_WEST,Directions.NOTH_WEST,Directions.NOTH_EAST,Directions.WEST};

        public int getNumber() {
            return number;
        }

        /**
         * Indexes outside 0..3 throw ArrayIndexOutOfBoundsException rather than returning null as
         * the base class does.
         */
        public Directions getPositive(int index){
            return positive[index];
        }

        public Directions getNegative(int index){
            return negative[index];
        }

        public int positiveCount(){
            return positive.length;
        }
        public int negativeCount(){
            return negative.length;
        }


        /**
         * Returns one trigram character from the Unicode range U+2630 to U+2637, and each numbered
         * subclass except Gua5 returns a different one.
         */
        public String getUnicode(){
            return "\u2635";
        }

        public String getMeaning(){
            return meaning;
        }

        public String getType(){
            return type;
        }

        public String getElement(){
            return element;
        }

        public String getDescription(){
            return desc;
        }

        public String getSymbol(){
            return symbol;
        }
    }

    /**
     * Gua2 is in the WEST group, so its positive set is NE, W, NW, SW. It ends with SW, matching
     * its way field.
     */
    public class Gua2 extends GuaNumber{

        int number = 2;

        String guaName = "Кунь";
        String desc = "(исполнение)";
        String meaning = "обозначает мягкость, покой";
        String zone = "Взаимооотношения,Брак,Любовь";
        String element = new Elements().earth.name;
        String[] colors = {"?Коричневый, Желтый ?? Розовый"};

        String way = "Юго-Запад";

        int trigramm = 0;

        String type = "Инь";
        String symbol = "земля, мать.";
        String property = "Восприимчивость";

        Group group = Group.WEST;

        /**
         * Same four WEST directions as Gua6, Gua7 and Gua8, only in a different order, so index 0
         * differs between these numbers.
         */
        Directions[] positive = {Directions.NOTH_EAST,Directions.WEST,Directions.NOTH_WEST,Directions.SOUTH_WEST};
        Directions[] negative = {Directions.NOTH,Directions.SOUTH,Directions.SOUTH_EAST,Directions.EAST};

        public int getNumber() {
            return number;
        }

        public Directions getPositive(int index){
            return positive[index];
        }

        public Directions getNegative(int index){
            return negative[index];
        }

        public int positiveCount(){
            return positive.length;
        }
        public int negativeCount(){
            return negative.length;
        }


        public String getUnicode(){
            return "\u2637";
        }

        public String getMeaning(){
            return meaning;
        }

        public String getType(){
            return type;
        }

        public String getElement(){
            return element;
        }

        public String getDescription(){
            return desc;
        }

        public String getSymbol(){
            return symbol;
        }
    }

    /**
     * Gua3 is in the EAST group and shares Gua1's positive set in another order, ending with EAST,
     * its way.
     */
    public class Gua3 extends GuaNumber{

        int number = 3;

        String guaName = "Чжэнь";
        String desc = "(возбуждение)";
        String meaning = "Триграмма Чжень, в китайской философии означает агрессивность и напористость.";
        String zone = "Семья, Прошлое,";
        String element = new Elements().tree.name;
        String[] colors = {"Зеленый(нефритовый)"};

        String way = "Восток";

        int trigramm = 1;

        String type = "Инь";
        String symbol = "Гроза,Гром";
        String property = "Подвижность";

        Group group = Group.EAST;

        /**
         * Index 0 here is SOUTH, while Gua1 starts with SOUTH_EAST, so code that reads only the
         * first entry gets a different direction for each number.
         */
        Directions[] positive = {Directions.SOUTH,Directions.NOTH,Directions.SOUTH_EAST,Directions.EAST};
        Directions[] negative = {Directions.WEST,Directions.NOTH_EAST,Directions.NOTH_WEST,Directions.SOUTH_WEST};

        public int getNumber() {
            return number;
        }

        public Directions getPositive(int index){
            return positive[index];
        }

        public Directions getNegative(int index){
            return negative[index];
        }

        public int positiveCount(){
            return positive.length;
        }
        public int negativeCount(){
            return negative.length;
        }


        public String getUnicode(){
            return "\u2633";
        }

        public String getMeaning(){
            return meaning;
        }

        public String getType(){
            return type;
        }

        public String getElement(){
            return element;
        }

        public String getDescription(){
            return desc;
        }

        public String getSymbol(){
            return symbol;
        }
    }

    /**
     * Gua4 is in the EAST group, and its positive array ends with SOUTH_EAST, matching its way
     * field.
     */
    public class Gua4 extends GuaNumber{

        int number = 4;

        String guaName = "Сюнь,Шунь??Синь??";
        String desc = "(Уточнение)";
        String meaning = "быстрота, подвижность";
        String zone = "Богатство";
        String element = new Elements().tree.name;
        String[] colors = {"Фиолетовый ??Зеленый"};

        String way = "Юго-Восток";

        int trigramm = 6;

        String type = "Ян";
        String symbol = "Ветер";
        String property = "Мягкость";

        Group group = Group.EAST;

        Directions[] positive = {Directions.NOTH,Directions.SOUTH,Directions.EAST,Directions.SOUTH_EAST};
        Directions[] negative = {Directions.NOTH_EAST,Directions.WEST,Directions.SOUTH_WEST,Directions.NOTH_WEST};

        public int getNumber() {
            return number;
        }

        public Directions getPositive(int index){
            return positive[index];
        }

        public Directions getNegative(int index){
            return negative[index];
        }

        public int positiveCount(){
            return positive.length;
        }
        public int negativeCount(){
            return negative.length;
        }


        public String getUnicode(){
            return "\u2634";
        }

        public String getMeaning(){
            return meaning;
        }

        public String getType(){
            return type;
        }

        public String getElement(){
            return element;
        }

        public String getDescription(){
            return desc;
        }

        public String getSymbol(){
            return symbol;
        }
    }

    /**
     * Gua5 has no directions: its counts are zero and getPositive/getNegative return null for
     * every index, so a caller looping to positiveCount() draws nothing. Its text getters return
     * empty strings even though meaning and type fields are set.
     */
    public class Gua5 extends GuaNumber{

        int number = 5;

        String meaning = " властный, хладнокровный.";
        String zone = " Здоровье??удачу и успех";
        String[] colors = {"Желтый"};

        String type = "Ян";

        public int getNumber() {
            return number;
        }

        /**
         * Returns null even for index 0, unlike the array-backed subclasses, which return a value
         * for 0 to 3 and throw outside that range.
         */
        public Directions getPositive(int index){
            return null;
        }

        public Directions getNegative(int index){
            return null;
        }

        /**
         * Zero here keeps index-based loops from calling getPositive at all.
         */
        public int positiveCount(){
            return 0;
        }
        public int negativeCount(){
            return 0;
        }

        public String getMeaning(){
            return "";
        }

        public String getType(){
            return "";
        }

        public String getElement(){
            return "";
        }

        public String getDescription(){
            return "";
        }

        public String getSymbol(){
            return "";
        }
    }

    /**
     * Gua6 is in the WEST group, and its positive array ends with NOTH_WEST, its way.
     */
    public class Gua6 extends GuaNumber{

        int number = 6;

        String guaName = "Цянь,Тянь,";
        String desc = "(Творчество)";
        String meaning = "силу и авторитет";
        String zone = "Нужные люди,Помощники, Путешествия";
        String element = new Elements().metal.name;
        String[] colors = {"Золотой?? Серый серебряный Белый"};

        String way = "Северо-Запад";

        int trigramm = 7 ;


        String type = "Ян";
        String symbol = "Небо";
        String property = "Крепость";

        Group group = Group.WEST;

        /**
         * The positive list holds the four WEST directions and the negative list holds the four
         * EAST ones, the reverse of an EAST-group number.
         */
        Directions[] positive = {Directions.WEST,Directions.NOTH_EAST,Directions.SOUTH_WEST,Directions.NOTH_WEST};
        Directions[] negative = {Directions.SOUTH,Directions.NOTH,Directions.EAST,Directions.SOUTH_EAST};

        public int getNumber() {
            return number;
        }

        public Directions getPositive(int index){
            return positive[index];
        }

        public Directions getNegative(int index){
            return negative[index];
        }

        public int positiveCount(){
            return positive.length;
        }
        public int negativeCount(){
            return negative.length;
        }


        /**
         * U+2630 is the first character of the trigram range, which Gua6 returns.
         */
        public String getUnicode(){
            return "\u2630";
        }

        public String getMeaning(){
            return meaning;
        }

        public String getType(){
            return type;
        }

        public String getElement(){
            return element;
        }

        public String getDescription(){
            return desc;
        }

        public String getSymbol(){
            return symbol;
        }
    }

    /**
     * Gua7 is in the WEST group, and its positive array ends with WEST, matching its way field.
     */
    public class Gua7 extends GuaNumber{

        int number = 7;

        String guaName = "Дуй";
        String desc = "(разрешение)";
        String meaning = "веселье, непосредственность";
        String zone = "Творчество, Дети";
        String element = new Elements().metal.name;
        String[] colors = {" серебряный Белый"};

        String way = "Запад";

        int trigramm = 3;

        String type = "Ян";
        String symbol = "Водоем";
        String property = "Радостность";

        Group group = Group.WEST;

        /**
         * Starts with NOTH_WEST, so index 0 gives a different direction than in Gua2, Gua6 or
         * Gua8, even though the set is the same.
         */
        Directions[] positive = {Directions.NOTH_WEST,Directions.SOUTH_WEST,Directions.NOTH_EAST,Directions.WEST};
        Directions[] negative = {Directions.EAST,Directions.SOUTH_EAST,Directions.SOUTH,Directions.NOTH};

        public int getNumber() {
            return number;
        }

        public Directions getPositive(int index){
            return positive[index];
        }

        public Directions getNegative(int index){
            return negative[index];
        }

        public int positiveCount(){
            return positive.length;
        }
        public int negativeCount(){
            return negative.length;
        }


        public String getUnicode(){
            return "\u2631";
        }

        public String getMeaning(){
            return meaning;
        }

        public String getType(){
            return type;
        }

        public String getElement(){
            return element;
        }

        public String getDescription(){
            return desc;
        }

        public String getSymbol(){
            return symbol;
        }
    }

    /**
     * Gua8 is in the WEST group, and its positive array ends with NOTH_EAST, its way.
     */
    public class Gua8 extends GuaNumber{

        int number = 8;

        String guaName = "Гэнь";
        String desc = "(прерывание)";
        String meaning = "упрямство, твердость";
        String zone = "Знания,Мудрость";
        String element = new Elements().earth.name;
        String[] colors = {" Голубой ??Корчневый,Желтый??"};

        String way = "Северо-Восток";

        int trigramm = 4;

        String type = "Инь";
        String symbol = "Гора";
        String property = "Незыблемость";

        Group group = Group.WEST;

        Directions[] positive = {Directions.SOUTH_WEST,Directions.NOTH_WEST,Directions.WEST,Directions.NOTH_EAST};
        /**
         * The negative list is the four EAST directions, in an order found in no other WEST-group
         * subclass.
         */
        Directions[] negative = {Directions.SOUTH_EAST,Directions.EAST,Directions.NOTH, Directions.SOUTH};

        public int getNumber() {
            return number;
        }

        public Directions getPositive(int index){
            return positive[index];
        }

        public Directions getNegative(int index){
            return negative[index];
        }

        public int positiveCount(){
            return positive.length;
        }
        public int negativeCount(){
            return negative.length;
        }


        public String getUnicode(){
            return "\u2636";
        }

        public String getMeaning(){
            return meaning;
        }

        public String getType(){
            return type;
        }

        public String getElement(){
            return element;
        }

        public String getDescription(){
            return desc;
        }

        public String getSymbol(){
            return symbol;
        }
    }

    /**
     * Gua9 is in the EAST group, and its positive array ends with SOUTH, matching its way field.
     */
    public class Gua9 extends GuaNumber{

        int number = 9;

        String guaName = "Ли";
        String desc = "(сцепление)";
        String meaning = "яркость, привлекательность";
        String zone = "Репутация";
        String element = new Elements().fire.name;
        String[] colors = {" Красный, оранжевый"};

        String way = "Юг";

        int trigramm = 5;

        String type = "Ян";
        String symbol = "огонь";
        String property = "Ясность";

        Group group = Group.EAST;

        /**
         * Same EAST set as Gua1, Gua3 and Gua4; the four negatives are the WEST directions.
         */
        Directions[] positive = {Directions.EAST,Directions.SOUTH_EAST,Directions.NOTH,Directions.SOUTH};
        Directions[] negative = {Directions.NOTH_WEST,Directions.SOUTH_WEST,Directions.WEST,Directions.NOTH_EAST};

        public int getNumber() {
            return number;
        }

        public Directions getPositive(int index){
            return positive[index];
        }

        public Directions getNegative(int index){
            return negative[index];
        }

        public int positiveCount(){
            return positive.length;
        }
        public int negativeCount(){
            return negative.length;
        }


        /**
         * Like every getUnicode override except Gua5's, it returns one fixed character, not a
         * value built from the fields.
         */
        public String getUnicode(){
            return "\u2632";
        }

        public String getMeaning(){
            return meaning;
        }

        public String getType(){
            return type;
        }

        public String getElement(){
            return element;
        }

        public String getDescription(){
            return desc;
        }

        public String getSymbol(){
            return symbol;
        }
    }
}
