/*
 * Holds one recipe built from string fields, most of which arrive as raw JSON or delimited text
 * and are broken into derived values as they are set. setIngredients splits a JSON array into
 * plain ingredient lines. It passes a trailing nutrition object to setCalorieJsonString and any
 * object with a strength key to setCocktailJsonString, which fill the nutrition and cocktail
 * fields. setShortCode derives a repeatable rating from the code's digits, setImgUrl derives a
 * thumbnail address, and setmPopInAdString fills the ad fields. The parsed JSON objects are
 * transient, so readObject rebuilds them from their stored strings after deserialisation. Most
 * setters print and swallow parse errors rather than throw.
 */
package com.garrivia.chickenfree.ModelClasses;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recipe implements Serializable {

    static final long serialVersionUID = 727566175075960653L;

    private String recipe_name="";
    private String img_url;
    private String short_code;
    private String short_code_original;
    private String ingredients;
    private String directions;
    private String servings;
    private String duration;
    private String calValue;
    private String fatValue;
    private String carbValue;
    private String calorieValue;
    private String thumb_url = "";
    /**
     * The constructor sets this to 4.7, and setShortCode replaces it with a value derived from the
     * code. getRating lifts anything at or below 3 back to 4.7.
     */
    private float  rating;
    private String added_on_collections = "0";
    /**
     * Transient, like cocktailJsonObject, so both are rebuilt by readObject from calorieJsonString
     * and cocktailJsonString.
     */
    private transient JSONObject calorieJsonObject = null;
    private transient JSONObject cocktailJsonObject = null;
    private String protValue;
    private String favcount;
    private String collectionsList="";
    private String type="category";
    private String importSource ="";
    private String deeplink = "";
    /**
     * Raw JSON text, parsed anew by getInfoJsonArray on each call.
     */
    private String infoJsonArray=null;
    /**
     * Filled by setIngredients with ingredient lines only; nutrition and cocktail entries are
     * routed to their own setters instead.
     */
    ArrayList<String> ingredientsArrayList;
    /**
     * Filled only by setDirectionsString, with one entry per step.
     */
    private ArrayList<String> DirArrayListnew;

    private String cocktailJsonString;
    private String cocktailStrength;
    private String cocktailEquipment;
    private String cocktailDescription;
    private String cocktailOrigin;
    private String cocktailCooking_difficulty;
    private String cocktailcooking_temperature;
    private String cocktaildiet_type;
    private String cocktailcourses;
    private String cocktailbaking_methods;
    private String cocktailpot_size;

    private String mPopInAdString = null;
    private String adText;
    private String adImg;
    private String adDeeplink;
    private String adPackage;
    /**
     * LITERAL makes the quote match as plain text; the pattern is used to strip every apostrophe
     * from ingredient lines.
     */
    private static final Pattern APOSTROPHE = Pattern.compile("'",
            Pattern.LITERAL);



    public Recipe(){
        // The default rating, which stays in place until setShortCode succeeds.
        rating = 4.7f;
    }

    public String getcocktailJsonString() {
        return cocktailJsonString;
    }


    public String getCocktailStrength() {
        return cocktailStrength;
    }

    public String getCocktailEquipment() {
        return cocktailEquipment;
    }

    public String getCocktailDescription() {
        return cocktailDescription;
    }

    public String getCocktailOrigin() {
        return cocktailOrigin;
    }

    public String getCocktailCooking_difficulty() {
        return cocktailCooking_difficulty;
    }

    public String getCocktailcooking_temperature() {
        return cocktailcooking_temperature;
    }

    public String getCocktaildiet_type() {
        return cocktaildiet_type;
    }

    public String getCocktailcourses() {
        return cocktailcourses;
    }

    public String getCocktailbaking_methods() {
        return cocktailbaking_methods;
    }

    public String getCocktailpot_size() {
        return cocktailpot_size;
    }


    public JSONObject getCalorieJsonObject() {
        return calorieJsonObject;
    }

    public JSONObject getCocktailJsonObject() {
        return cocktailJsonObject;
    }

    /** The JSON objects are not serialized; they are parsed again from their kept strings. */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Must run first, so that calorieJsonString and cocktailJsonString hold their saved values
        // before they are parsed again.
        in.defaultReadObject();
        if (calorieJsonString != null) setCalorieJsonString(calorieJsonString);
        // Reparsing also refreshes the derived cocktail fields. It can append a closing quote and
        // brace to the stored string, just as setCocktailJsonString does.
        if (cocktailJsonString != null) setCocktailJsonString(cocktailJsonString);
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getImportSource() {
        return importSource;
    }

    public void setImportSource(String importSource) {
        this.importSource = importSource;
    }

    public String getCollectionsList() {
        return collectionsList;
    }

    public void setCollectionsList(String collectionsList) {
        this.collectionsList = collectionsList;
    }


    public String getType() {
        return type;
    }


    public float getRating() {
        try {
            // Values at or below 3, including 0 and negatives, are replaced with 4.7. The
            // replacement is stored, so later calls also return 4.7.
            if (rating <= 3f) {
                this.rating = 4.7f;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return rating;
    }


    public String getAdded_on_collections() {
        return added_on_collections;
    }

    public void setAdded_on_collections(String added_on_collections) {
        this.added_on_collections = added_on_collections;
    }

    public String getFavcount() {
        // Returns "" for null, for the text null in any case, or for "-", so callers get either a
        // real count or an empty string.
        if(favcount!=null&&!favcount.toLowerCase().equals("null") && !favcount.equals("-")) {
            return favcount;
        }
        else
            return "";
    }

    public void setFavcount(String favcount) {
        if(favcount==null) {
            this.favcount="";
        }
        else {
            this.favcount = favcount;
        }
    }

    public String getCalorieValue() {
        String calorieValueLoc="";
        // Null, the text null and "-" all read back as "". Combined with setCalorieValue, setting
        // "" stores "-", which then reads back as "".
        if(calorieValue!=null && !calorieValue.equals("null") && !calorieValue.equals(null) && !calorieValue.equals("-")) {
            calorieValueLoc = calorieValue;
        }
        return calorieValueLoc;
    }

    public void setCalorieValue(String calorieValue) {
        // Missing values are stored as "-", and the null-text test here ignores case.
        // getCalorieValue later turns the "-" into "".
        if(calorieValue==null || calorieValue.equals("") || calorieValue.toLowerCase().equals("null")){
            calorieValue="-";
        }
        this.calorieValue = calorieValue;
    }

    public String getProtValue() {
        return protValue;
    }


    public String getFatValue() {
        return fatValue;
    }


    public String getCarbValue() {
        return carbValue;
    }


    public String getCalValue() {
        return calValue;
    }


    public String getCalorieJsonString() {
        return calorieJsonString;
    }

    /**
     * Kept alongside calorieJsonObject because only this string survives serialisation.
     */
    private String calorieJsonString;
    public void setCalorieJsonString(String json) {
        // Stored before parsing, so it holds the given text even when parsing fails.
        calorieJsonString=json;
        try {
            calorieJsonObject = new JSONObject(json);
            try{
               // All four keys share one try block. getString throws when a key is missing, so a
               // missing cal also skips fat, carb and prot. A value of "" or "0" leaves the
               // field's earlier value in place.
               if(calorieJsonObject.getString("cal")!=null && !calorieJsonObject.getString("cal").equals("") && !calorieJsonObject.getString("cal").equals("0")) {
                   calValue = calorieJsonObject.getString("cal");
               }
                if(calorieJsonObject.getString("fat")!=null && !calorieJsonObject.getString("fat").equals("") && !calorieJsonObject.getString("fat").equals("0")) {
                    fatValue = calorieJsonObject.getString("fat");
                }

                if(calorieJsonObject.getString("carb")!=null && !calorieJsonObject.getString("carb").equals("") && !calorieJsonObject.getString("carb").equals("0")) {
                    carbValue = calorieJsonObject.getString("carb");
                }

                if(calorieJsonObject.getString("prot")!=null && !calorieJsonObject.getString("prot").equals("") && !calorieJsonObject.getString("prot").equals("0")) {
                    protValue = calorieJsonObject.getString("prot");
                }

            }
            catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setCocktailJsonString(String json) {
        try {
            // If the text lacks the sequence "}, that sequence is appended before the text is
            // stored and parsed. A null json throws here and the exception is caught.
            if(!json.contains("\"}")){
               json+="\"}";
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        cocktailJsonString=json;
        try {
            cocktailJsonObject = new JSONObject(json);
            try{
                // Each key gets its own try block, so a missing key leaves only its own field
                // unchanged and the others are still read. Values of "" or "0" are ignored as
                // well.
                if(cocktailJsonObject.getString("strength")!=null && !cocktailJsonObject.getString("strength").equals("") && !cocktailJsonObject.getString("strength").equals("0")) {
                    cocktailStrength = cocktailJsonObject.getString("strength");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try{
                if(cocktailJsonObject.getString("equipment")!=null && !cocktailJsonObject.getString("equipment").equals("") && !cocktailJsonObject.getString("equipment").equals("0")) {
                    cocktailEquipment = cocktailJsonObject.getString("equipment");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try{
                if(cocktailJsonObject.getString("des")!=null && !cocktailJsonObject.getString("des").equals("") && !cocktailJsonObject.getString("des").equals("0")) {
                    cocktailDescription = cocktailJsonObject.getString("des");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try{
                if(cocktailJsonObject.getString("origin")!=null && !cocktailJsonObject.getString("origin").equals("") && !cocktailJsonObject.getString("origin").equals("0")) {
                    cocktailOrigin = cocktailJsonObject.getString("origin");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try{
                if(cocktailJsonObject.getString("cooking_difficulty")!=null && !cocktailJsonObject.getString("cooking_difficulty").equals("") && !cocktailJsonObject.getString("cooking_difficulty").equals("0")) {
                    cocktailCooking_difficulty = cocktailJsonObject.getString("cooking_difficulty");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try{
                if(cocktailJsonObject.getString("cooking_temperature")!=null && !cocktailJsonObject.getString("cooking_temperature").equals("") && !cocktailJsonObject.getString("cooking_temperature").equals("0")) {
                    cocktailcooking_temperature = cocktailJsonObject.getString("cooking_temperature");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try{
                if(cocktailJsonObject.getString("diet_type")!=null && !cocktailJsonObject.getString("diet_type").equals("") && !cocktailJsonObject.getString("diet_type").equals("0")) {
                    cocktaildiet_type = cocktailJsonObject.getString("diet_type");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try{
                if(cocktailJsonObject.getString("courses")!=null && !cocktailJsonObject.getString("courses").equals("") && !cocktailJsonObject.getString("courses").equals("0")) {
                    cocktailcourses = cocktailJsonObject.getString("courses");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try{
                if(cocktailJsonObject.getString("baking_methods")!=null && !cocktailJsonObject.getString("baking_methods").equals("") && !cocktailJsonObject.getString("baking_methods").equals("0")) {
                    cocktailbaking_methods = cocktailJsonObject.getString("baking_methods");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try{
                if(cocktailJsonObject.getString("pot_size")!=null && !cocktailJsonObject.getString("pot_size").equals("") && !cocktailJsonObject.getString("pot_size").equals("0")) {
                    cocktailpot_size = cocktailJsonObject.getString("pot_size");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    public String getThumb_url() {
        // Falls back to the full image URL when setImgUrl derived no thumbnail.
        if(thumb_url==null || thumb_url.isEmpty()){
            return  img_url;
        }
        else {
            return thumb_url;
        }
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {

        String durationLoc="";
        // Uses the same filtering as getCalorieValue: null, the text null and "-" all read as "".
        if(duration!=null && !duration.equals("null") && !duration.equals(null) && !duration.equals("-")) {
            durationLoc = duration;
        }
        return durationLoc;
    }

    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        // Stores "-" for missing servings. Unlike the calorie value, getServings returns the "-"
        // unchanged.
        if(servings==null || servings.isEmpty() || servings.equals("null")){
            servings="-";
        }
        this.servings = servings;
    }

    public String getRecipeName() {
        return recipe_name;
    }

    public void setRecipeName(String recipeName) {
        this.recipe_name = recipeName;
    }

    public String getIngredients() {
        return ingredients;
    }

    public ArrayList<String> getIngredientsArrayList() {
        // Null until setIngredients has run.
        return ingredientsArrayList;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
        JSONArray jArray;
        // A new list is made before parsing. On bad JSON it stays empty, and on a failure part way
        // it keeps the entries read so far.
        ingredientsArrayList =new ArrayList<>();
        try {
            jArray = new JSONArray(ingredients);
            for (int i = 0; i < jArray.length(); i++) {
                // Only the last element is checked for nutrition JSON. A last element containing
                // "cal":"Calories:" is dropped: it goes neither into the list nor into the
                // nutrition fields.
                if(i==jArray.length()-1 && jArray.getString(i).contains("\"cal\":")){
                    if(!jArray.getString(i).contains("\"cal\":\"Calories:\""))
                    setCalorieJsonString(jArray.getString(i));
                }
                else if(jArray.getString(i).contains("\"strength\":")){
                    // An element with a strength key, at any position, is treated as cocktail data
                    // rather than as an ingredient.
                    setCocktailJsonString(jArray.getString(i));
                }
                else {
                    // Each remaining line is added with all apostrophes removed; for example,
                    // "chef's salt" becomes "chefs salt".
                    Matcher matcher = APOSTROPHE.matcher(jArray.getString(i));
                    String result = matcher.replaceAll("");
                    ingredientsArrayList.add(result);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies new ingredients and servings only when the new array has as many entries as the
     * current ingredient list. Calorie and cocktail entries are skipped as in setIngredients.
     * Returns false on a mismatch or on any error, such as no ingredients set earlier.
     */
    public boolean setNewIngredientsServing(String newIngredients,int newServing) {
        JSONArray jArray;
        ArrayList<String> newIngredientsArrayList =new ArrayList<>();
        try {
            jArray = new JSONArray(newIngredients);
            for (int i = 0; i < jArray.length(); i++) {
                // Skips the same entries that setIngredients keeps out of the ingredient list, so
                // the sizes compared below count like with like.
                if ((i == jArray.length() - 1 && jArray.getString(i).contains("\"cal\":"))
                        || jArray.getString(i).contains("\"strength\":")) {
                    continue;
                }

                Matcher matcher = APOSTROPHE.matcher(jArray.getString(i));
                String result = matcher.replaceAll("");
                newIngredientsArrayList.add(result);

            }
            // Example: with three current ingredients, a new array of four whose last entry is
            // nutrition JSON yields three lines, so the new data is applied. Four ingredient lines
            // would be rejected.
            if(newIngredientsArrayList.size()==ingredientsArrayList.size()){
                // Reparses the whole array, which also refreshes the nutrition and cocktail fields
                // from the new data.
                setIngredients(newIngredients);
                // Servings are stored as text, so 4 becomes "4".
                setServings("" + newServing);
                return true;
            }
            else {
                Log.e("servings","count mismatch");
                return false;
            }
        }
        catch (Exception e){
            e.printStackTrace();
            Log.e("servings","error");
            return false;
        }
    }

    public String getDirections() {
        return directions;
    }

    public ArrayList<String> getDirectionsArrayList() {
        // Returns null until setDirectionsString has succeeded at least once.
        try {
            return  DirArrayListnew;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


    public void setDirectionsString(String directions) {
        this.directions = directions;
        String[] directionSteps;
        // This is the same separator that setDirectionsJobj appends after each step.
        String DELIMITER = "\r\n\n";
        try {
            // split drops trailing empty strings, so "Mix\r\n\nBake\r\n\n" gives two steps, Mix
            // and Bake. A null directions throws, is caught, and leaves the previous list in
            // place.
            directionSteps  =  directions.split(DELIMITER);
            DirArrayListnew = new ArrayList<String>(Arrays.asList(directionSteps));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    public void setDirectionsJobj(String directions) {
        try{
            // Cleared first, so steps are appended to an empty string rather than to older text.
            this.directions="";
            JSONArray jArray;
            jArray = new JSONArray(directions);
            for (int i=0; i < jArray.length();i++){
                try{
                    // Each step is followed by the separator that setDirectionsString splits on,
                    // so passing the result there yields one list entry per step.
                    this.directions+= jArray.getString(i)+"\r\n\n";

                } catch (Exception e) {
                    e.printStackTrace();
                    this.directions+= jArray.getString(i)+"\r\n\n";
                }
            }
        }
        catch (Exception e){
            // Any parse failure leaves directions empty, which discards steps appended before the
            // failure.
            this.directions="";
            e.printStackTrace();
        }
    }



    public String getImgUrl() {
        return img_url;
    }

    public void setImgUrl(String img_url) {
        this.img_url = img_url;
        try {
            // The thumbnail is the URL with every -s and -l turned into -m; for example, img-l.jpg
            // gives img-m.jpg. URLs with neither leave thumb_url as it was.
            if (img_url != null && (img_url.contains("-s") || img_url.contains("-l"))) {
                thumb_url = img_url.replace("-s", "-m").replace("-l", "-m");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            img_url.replace("-s", "-l").replace("-m", "-l");
            this.img_url = img_url;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getShortCode() {
        return short_code;
    }

    public String getShort_code_original() {
        return short_code_original;
    }
    public void setShort_code_original(String short_code) {
        this.short_code_original = short_code;
    }

    public void setShortCode(String short_code) {
        this.short_code = short_code;
        try {
            String formatShortCode;
            // Keeps digits and dots, then the next step removes the dots. For example,
            // "AB12.345-678" becomes "12.345678" and then "12345678".
            formatShortCode = short_code.replaceAll("[^\\d.]", "").trim();
            try{
                formatShortCode = formatShortCode.replaceAll("\\.","").trim();
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // Caps the digits at five, so the seed with its added 4 stays at six digits and fits
            // in an int. Shorter codes use all their digits.
            int loopLimit = 5;
            try {
                if (loopLimit > formatShortCode.length()) {
                    loopLimit = formatShortCode.length();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            formatShortCode = formatShortCode.substring(0,loopLimit);
            // Continuing the example, "12345" becomes "123454". A code with no digits becomes just
            // "4", so parseInt still succeeds.
            formatShortCode = formatShortCode + "4";
            // the digits of the short code seed a stable pseudo-random rating
            int seed = Integer.parseInt(formatShortCode);
            float rating;
            // Seeding with the code means the same code always gives the same rating.
            Random randomGen = new Random(seed);
            rating=randomGen.nextFloat();
            // nextFloat lies in [0,1), so the rating runs from 3.6 up to just under 4.9. That is
            // always above the cutoff that getRating replaces.
            this.rating = 3.6f+(rating*1.3000002f);
        }
        catch (Exception e){
            // On any failure the rating keeps its earlier value.
            Log.e("Shortcode",short_code);
            e.printStackTrace();
        }
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setInfoJsonArray(String infoJsonArray) {
        this.infoJsonArray = infoJsonArray;
    }


    /**
     * Parses the stored text on every call and returns null if it does not parse.
     */
    public JSONObject getInfoJsonArray() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(infoJsonArray);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }




    public String getmPopInAdString() {
        return mPopInAdString;
    }

    public void setmPopInAdString(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Stored only after the text parses as an object, so invalid JSON leaves the previous
            // ad data intact.
            mPopInAdString=json;

            // Each ad field is read in its own try block, so a missing key leaves only that field
            // as it was.
            try{
                adImg = obj.getString("image");
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try{
                adText = obj.getString("text");
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try{
                adDeeplink = obj.getString("deeplink");
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try{
                adPackage = obj.getString("package");
            }
            catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public boolean isPopinADCatEnabled() {
        // The ad counts as enabled only when a non-empty image was supplied; text, deeplink and
        // package are not checked.
        if(adImg!=null && !adImg.equals("")) {
            return true;
        }
        else {
            return false;
        }
    }

    public String getAdText() {
        return adText;
    }

    public String getAdImg() {
        return adImg;
    }

    public String getAdDeeplink() {
        return adDeeplink;
    }

    public String getAdPackage() {
        return adPackage;
    }
}
