/*
 * Holds a weekday index from 0 to 6 and prints its English name; out-of-range input falls back to
 * Sunday.
 */
package Evreto;

class Week {
    //今天星期
    private String[] sWeek = {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
    int iWeek ;

    public Week() {
        this.iWeek = 0;
    }

    public Week(int w){
        // Example: 7 logs a warning and stores 0.
        if(w<=6&&w>=0)
            this.iWeek = w;
        else {
            System.out.println("Week out of range, I think you want Sunday");
            this.iWeek = 0;
        }

    }

    @Override
    public String toString(){
        return sWeek[iWeek];
    }
}
