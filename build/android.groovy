// Android build steps Maven has no plugin for (run by gmavenplus in the initialize phase):
// 1. the app's sources without the files kept out of the build (README) go to target/app-src;
// 2. each AAR's classes.jar and libs/*.jar are unpacked and the artifact points at them, so
//    kapt, kotlinc, javac and surefire see them on the class path;
// 3. the AARs' resources are made readable for Debian's aapt (API 29) and linked with the app's
//    into target/resources.apk and R.java; each library gets an R class with the app's ids;
// 4. Robolectric finds the manifest and the apk through test_config.properties.
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def frameworkRes = project.properties['framework.res']
def excluded = ['tv/melnolia/common/adapter/GenericAdapter.kt',
                'tv/melnolia/android/view/live/components/LiveItem.kt',
                'tv/melnolia/android/view/dashboard/components/SmallDashboardItem.kt',
                'tv/melnolia/android/view/dashboard/components/GenreItemList2.kt',
                'tv/melnolia/android/view/dashboard/components/GenreItemSkeleton.kt',
                'tv/melnolia/android/view/dashboard/components/SmallItemSkeleton.kt']

// 1. sources
def appSrc = new File(target, 'app-src')
appSrc.deleteDir()
def srcRoot = new File(base, 'src/main/java')
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcRoot.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (!excluded.contains(rel)) {
        def out = new File(appSrc, rel)
        out.parentFile.mkdirs()
        out.bytes = f.bytes
    }
}

project.compileSourceRoots.clear()
[appSrc, new File(base, 'stubs/nucleus5'), new File(target, 'generated-sources/r')].each { project.addCompileSourceRoot(it.path) }
project.addTestCompileSourceRoot(new File(base, 'stubs/api').path)

// 2. AAR classes
def jarHandler = project.artifacts.find { it.type == 'jar' }.artifactHandler
def aarDir = new File(target, 'aar')
def libraries = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarDir, "${a.groupId}_${a.artifactId}")
    def classes = new File(dir, 'classes')
    if (!classes.exists()) {
        classes.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.directory) return
                if (e.name == 'classes.jar' || (e.name.startsWith('libs/') && e.name.endsWith('.jar'))) {
                    def jar = File.createTempFile('aar', '.jar')
                    jar.bytes = zip.getInputStream(e).bytes
                    new ZipFile(jar).withCloseable { inner ->
                        inner.entries().findAll { !it.directory }.each { c ->
                            def out = new File(classes, c.name)
                            out.parentFile.mkdirs()
                            out.bytes = inner.getInputStream(c).bytes
                        }
                    }
                    jar.delete()
                } else if (e.name.startsWith('res/') || e.name == 'R.txt' || e.name == 'AndroidManifest.xml') {
                    def out = new File(dir, e.name)
                    out.parentFile.mkdirs()
                    out.bytes = zip.getInputStream(e).bytes
                }
            }
        }
    }
    a.file = classes
    a.artifactHandler = jarHandler
    if (a.scope != 'test') libraries << dir
}

// 3. resources
def frameworkAttrs = new HashSet<String>()
['aapt', 'dump', 'resources', frameworkRes].execute().text.eachLine { l ->
    def m = l =~ /android:attr\/(\w+)/
    if (m.find()) frameworkAttrs << m.group(1)
}
def newAttr = { String name -> name.startsWith('android:') && !frameworkAttrs.contains(name.substring(8)) }

def dbf = DocumentBuilderFactory.newInstance()
dbf.namespaceAware = true
def write = { doc, File f ->
    f.parentFile.mkdirs()
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(f))
}
def elements = { node -> (0..<node.childNodes.length).collect { node.childNodes.item(it) }.findAll { it.nodeType == 1 } }
def ANDROID = 'http://schemas.android.com/apk/res/android'
def AAPT = 'http://schemas.android.com/aapt'

def resDir = new File(target, 'aar-res')
resDir.deleteDir()
// macros of all libraries first: their uses are replaced by their values
def macros = [:]
libraries.findAll { new File(it, 'res').exists() }.each { lib ->
    new File(lib, 'res').eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.parentFile.name.startsWith('values') && f.text.contains('<macro')) {
            (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
        }
    }
}
def resolveMacros = { String text ->
    def prev = null
    while (prev != text) { prev = text; text = text.replaceAll(/@macro\/([\w.]+)/) { all, n -> macros[n] ?: all } }
    text
}

def linked = []
libraries.each { lib ->
    def res = new File(lib, 'res')
    if (!res.exists()) return
    def out = new File(resDir, lib.name)
    res.eachDir { folder ->
        def v = folder.name =~ /-v(\d+)(-|$)/
        if (v.find() && v.group(1).toInteger() > 29) return
        folder.eachFile { f ->
            if (!f.name.endsWith('.xml')) {
                def o = new File(out, "${folder.name}/${f.name}")
                o.parentFile.mkdirs()
                o.bytes = f.bytes
                return
            }
            def text = resolveMacros(f.text)
            if (folder.name.startsWith('layout')) text = text.replace('"@id/', '"@+id/')
            def doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes('UTF-8')))
            def root = doc.documentElement
            if (folder.name.startsWith('values')) {
                elements(root).each { e ->
                    if (e.tagName == 'macro') { root.removeChild(e); return }
                    if (e.tagName == 'id') {
                        def item = doc.createElement('item')
                        item.setAttribute('type', 'id')
                        item.setAttribute('name', e.getAttribute('name'))
                        root.replaceChild(item, e)
                    }
                    if (e.tagName == 'dimen' && e.textContent.trim().endsWith('%')) {
                        def item = doc.createElement('item')
                        item.setAttribute('type', 'dimen')
                        item.setAttribute('format', 'fraction')
                        item.setAttribute('name', e.getAttribute('name'))
                        item.textContent = e.textContent.trim()
                        root.replaceChild(item, e)
                    }
                    if (e.tagName == 'declare-styleable') {
                        elements(e).each { attr ->
                            def n = attr.getAttribute('name')
                            if (!n.startsWith('android:')) return
                            if (newAttr(n)) {
                                attr.setAttribute('name', 'android_' + n.substring(8))
                                if (!attr.hasAttribute('format') && !elements(attr)) attr.setAttribute('format', 'string')
                            } else {
                                attr.removeAttribute('format')
                            }
                        }
                    }
                    if (e.tagName == 'style') {
                        elements(e).each { item -> if (newAttr(item.getAttribute('name'))) e.removeChild(item) }
                    }
                }
            } else {
                // inline <aapt:attr> resources become files of their own, innermost first
                def counter = 0
                def extract
                extract = { node ->
                    elements(node).each { extract(it) }
                    if (node.namespaceURI == AAPT && node.localName == 'attr') {
                        def child = elements(node)[0]
                        def type = child.tagName in ['objectAnimator', 'animator', 'set', 'propertyValuesHolder'] ? 'animator' : 'drawable'
                        def name = "${f.name - '.xml'}__${lib.name.replaceAll(/\W/, '_')}_${counter++}".toLowerCase()
                        def part = dbf.newDocumentBuilder().newDocument()
                        def copy = part.importNode(child, true)
                        copy.setAttribute('xmlns:android', ANDROID)
                        part.appendChild(copy)
                        write(part, new File(out, "${type}/${name}.xml"))
                        def parent = node.parentNode
                        def attrName = node.getAttribute('name')
                        if (attrName.startsWith('android:')) parent.setAttributeNS(ANDROID, attrName, "@${type}/${name}")
                        else parent.setAttribute(attrName, "@${type}/${name}")
                        parent.removeChild(node)
                    }
                }
                extract(root)
                def strip
                strip = { e ->
                    def attrs = e.attributes
                    (0..<attrs.length).collect { attrs.item(it) }.findAll { it.namespaceURI == ANDROID && newAttr('android:' + it.localName) }.each { e.removeAttributeNode(it) }
                    elements(e).each { strip(it) }
                }
                strip(root)
            }
            write(doc, new File(out, "${folder.name}/${f.name}"))
        }
    }
    linked << out
}

def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir()
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path, '-I', frameworkRes,
           '-S', new File(base, 'src/main/res').path] +
          linked.collectMany { ['-S', it.path] } +
          ['-J', rDir.path, '-F', new File(target, 'resources.apk').path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

// library R classes from each R.txt, with the values aapt gave the app
def appR = new File(rDir, 'tv/melnolia/android/R.java').text
def values = [:]
def type = null
appR.eachLine { l ->
    def c = l =~ /public static final class (\w+)/
    if (c.find()) { type = c.group(1); return }
    def i = l =~ /public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);/
    if (i.find()) values["$type ${i.group(1)}"] = i.group(2)
}
(appR =~ /public static final int\[\] (\w+) = \{([^}]*)\}/).each { all, n, v -> values["styleable $n"] = v.replaceAll(/\s+/, ' ').trim() }
def packages = [:].withDefault { [] }
libraries.each { lib ->
    def rtxt = new File(lib, 'R.txt')
    def manifest = new File(lib, 'AndroidManifest.xml')
    if (!rtxt.exists() || !manifest.exists()) return
    def pkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
    packages[pkg].addAll(rtxt.readLines())
}
packages.each { pkg, lines ->
    if (pkg == 'tv.melnolia.android') return
    def byType = [:].withDefault { new LinkedHashMap() }
    lines.each { l ->
        def p = l.split(' ', 4)
        if (p.length < 4) return
        def (kind, t, name, v) = p
        if (kind == 'int[]') {
            def len = v.replaceAll(/[{}\s]/, '').split(',').findAll { it }.size()
            byType[t][name] = "public static int[] $name = { ${values["styleable $name"] ?: (['0'] * len).join(', ')} };"
        } else {
            byType[t][name] = "public static int $name = ${values["$t $name"] ?: (t == 'styleable' ? v : '0')};"
        }
    }
    def f = new File(rDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package $pkg;\n\npublic final class R {\n" + byType.collect { t, fields ->
        "  public static final class $t {\n" + fields.values().collect { "    $it" }.join('\n') + '\n  }\n'
    }.join() + '}\n'
}

// 4. Robolectric's view of the app
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${new File(target, 'resources.apk').path}
android_custom_package=tv.melnolia.android
"""
