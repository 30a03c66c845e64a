// The project's own build step (gmavenplus, phase initialize).
// Maven cannot resolve the androidx AARs itself, so this script:
//  1. walks the POM graph from every AAR that Maven resolved (highest version wins, the project's
//     dependencyManagement and the pinned groups win outright, a module's own
//     dependencyManagement entries for its own group count as version requests);
//  2. unpacks each AAR under target/aar and puts its classes.jar (and libs/*.jar) on the class path
//     in place of the .aar, with the jar modules the AARs need (compile, or test when only test
//     AARs need them);
//  3. packs the app's and the libraries' resources with Debian's aapt into target/app.ap_ and
//     generates the libraries' R classes (the app's own R.java is hand-written and stays).
import groovy.xml.XmlSlurper
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException

def target = new File(project.build.directory)
def repoSystem = session.container.lookup(RepositorySystem)

File fetch(repoSystem, String g, String a, String v, String ext) {
    def request = new ArtifactRequest(new org.eclipse.aether.artifact.DefaultArtifact(g, a, ext, v),
            project.remoteProjectRepositories, null)
    try {
        return repoSystem.resolveArtifact(session.repositorySession, request).artifact.file
    } catch (ArtifactResolutionException ignored) {
        return null
    }
}

int compare(String a, String b) { new ComparableVersion(a) <=> new ComparableVersion(b) }

// "[1.2.0]" and "[1.2.0,1.2.0]" mean 1.2.0; of any other range the lower bound is taken.
String clean(String v) { v?.replaceAll(/[\[\]()\s]/, '')?.split(',')?.find { it } }

def poms = [:]
def pomOf = { String g, String a, String v ->
    def key = "$g:$a:$v"
    if (!poms.containsKey(key)) {
        def file = fetch(repoSystem, g, a, v, 'pom')
        poms[key] = file ? new XmlSlurper().parse(file) : null
    }
    poms[key]
}

// Properties of a POM with those of its parents, for ${...} in versions.
def propsOf
propsOf = { pom ->
    def props = [:]
    def parent = pom.parent
    if (parent.size()) {
        def pp = pomOf(parent.groupId.text(), parent.artifactId.text(), parent.version.text())
        if (pp != null) props.putAll(propsOf(pp))
        props['project.parent.version'] = parent.version.text()
    }
    pom.properties.children().each { props[it.name()] = it.text() }
    props['project.version'] = pom.version.text() ?: parent.version.text()
    props
}
def expand = { String s, Map props -> s?.replaceAll(/\$\{([^}]+)\}/) { all, name -> props[name] ?: all } }

def managed = [:]
project.dependencyManagement?.dependencies?.each { managed["$it.groupId:$it.artifactId"] = it.version }
// Groups whose modules all take one version, as Compose's BOM and lifecycle's releases have it.
def pins = ['androidx.lifecycle': project.properties['androidx.lifecycle.version']]
['ui', 'foundation', 'animation', 'runtime', 'material'].each { pins["androidx.compose.$it"] = project.properties['compose.version'] }

// What Maven resolved as plain jars keeps its own version; AARs become roots of the walk.
def mavenJars = [] as Set
def roots = []
def kept = []
project.artifacts.each { art ->
    if (art.type == 'aar') {
        roots << [art.groupId, art.artifactId, art.version, art.scope == 'test' ? 'test' : 'compile']
    } else {
        mavenJars << "$art.groupId:$art.artifactId"
        kept << art
    }
}

def wanted = [:]      // ga -> highest requested version
def scopeOf = [:]     // ga -> compile | test
def inGraph = [] as Set
def queue = new ArrayDeque()
def request = { String g, String a, String v, String scope, boolean real ->
    def ga = "$g:$a"
    if (ga in mavenJars || !v) return
    v = managed[ga] ?: pins[g] ?: clean(v)
    boolean changed = false
    if (!wanted[ga] || compare(v, wanted[ga]) > 0) { wanted[ga] = v; changed = true }
    if (real) {
        if (inGraph.add(ga)) changed = true
        if (scopeOf[ga] != 'compile' && scope != scopeOf[ga] && (scope == 'compile' || !scopeOf[ga])) {
            scopeOf[ga] = scope; changed = true
        }
    }
    if (changed && ga in inGraph) queue << ga
}
roots.each { g, a, v, scope -> request(g, a, v, scope, true) }
while (queue) {
    def ga = queue.poll()
    def (g, a) = ga.split(':')
    // A version that no repository serves is left for a higher request; the last check below warns.
    def pom = pomOf(g, a, wanted[ga])
    if (pom == null) continue
    def props = propsOf(pom)
    def own = [:]
    pom.dependencyManagement.dependencies.dependency.each { d ->
        def dv = expand(d.version.text(), props)
        own["${d.groupId.text()}:${d.artifactId.text()}"] = dv
        if (d.groupId.text() == g && d.scope.text() != 'import') request(g, d.artifactId.text(), dv, scopeOf[ga], false)
    }
    pom.dependencies.dependency.each { d ->
        def scope = d.scope.text() ?: 'compile'
        if (!(scope in ['compile', 'runtime']) || d.optional.text() == 'true') return
        def dg = expand(d.groupId.text(), props), da = d.artifactId.text()
        def dv = expand(d.version.text(), props) ?: own["$dg:$da"]
        request(dg, da, dv, scopeOf[ga], true)
    }
}

// Unpack the AARs; collect the class path, the resource folders and the R packages.
def aarDir = new File(target, 'aar')
def resDirs = []
def rPackages = [] as LinkedHashSet
def added = []
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def addJar = { String g, String a, String v, String classifier, String scope, File file ->
    def art = new DefaultArtifact(g, a, v, scope, 'jar', classifier, handler)
    art.file = file
    added << art
}
inGraph.sort().each { ga ->
    def (g, a) = ga.split(':')
    def v = wanted[ga]
    def scope = scopeOf[ga]
    def pom = pomOf(g, a, v)
    if (pom == null) { log.warn("android: no POM for $ga:$v"); return }
    def packaging = pom.packaging.text() ?: 'jar'
    if (packaging == 'pom') return
    if (packaging == 'aar') {
        def aar = fetch(repoSystem, g, a, v, 'aar')
        if (aar == null) { log.warn("android: no AAR for $ga:$v"); return }
        def dir = new File(aarDir, "$g-$a-$v")
        if (!new File(dir, 'AndroidManifest.xml').exists()) {
            dir.mkdirs()
            new ZipFile(aar).withCloseable { zip ->
                zip.entries().each { e ->
                    def out = new File(dir, e.name)
                    if (e.directory) { out.mkdirs(); return }
                    out.parentFile.mkdirs()
                    out.withOutputStream { os -> zip.getInputStream(e).withCloseable { os << it } }
                }
            }
            // aapt v1 reads neither <id name="x"/> nor android:lStar (API 31, not in framework-res).
            def resDir = new File(dir, 'res')
            if (resDir.directory) resDir.eachFileRecurse { f ->
                if (!f.name.endsWith('.xml')) return
                def text = f.getText('UTF-8')
                def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                if (fixed != text) f.setText(fixed, 'UTF-8')
            }
        }
        def classes = new File(dir, 'classes.jar')
        if (classes.exists()) addJar(g, a, v, null, scope, classes)
        new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each {
            addJar(g, a, v, it.name - '.jar', scope, it)
        }
        def res = new File(dir, 'res')
        if (res.directory && res.list().length > 0) resDirs << res
        def pkg = new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
        if (pkg) rPackages << pkg
    } else {
        def jar = fetch(repoSystem, g, a, v, 'jar')
        if (jar == null) return
        // Kotlin-multiplatform root modules ship a jar without classes; their platform module counts.
        def hasClasses = new ZipFile(jar).withCloseable { zip -> zip.entries().any { it.name.endsWith('.class') } }
        if (hasClasses) addJar(g, a, v, null, scope, jar)
    }
}
project.setResolvedArtifacts(new LinkedHashSet(kept + added))
log.info("android: ${added.size()} jars from ${inGraph.size()} modules, ${resDirs.size()} resource folders")

// Resources: the app's own -S comes first; the app's R.java is the hand-written one.
def basedir = project.basedir
def gen = new File(target, 'generated-sources/aapt')
gen.deleteDir()
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay',
           '-M', new File(basedir, 'src/main/AndroidManifest.xml').path,
           '-S', new File(basedir, 'src/main/res').path,
           '-A', new File(basedir, 'src/main/assets').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['-I', project.properties['android.framework'], '-m', '-J', gen.path,
        '--extra-packages', rPackages.join(':'), '-F', new File(target, 'app.ap_').path]
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def output = proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$output")
new File(gen, 'gr/peldero/eortologio/R.java').delete()
project.addCompileSourceRoot(gen.path)
