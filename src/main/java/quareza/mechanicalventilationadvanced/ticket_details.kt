/*
 * Holds one grid entry: a display name and the page number sent to web.
 */
package quareza.mechanicalventilationadvanced

class ticket_details(name:String,page:Int) {

    public var name:String?=name

    public var page:Int?=page
}
